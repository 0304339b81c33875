// Part of the server stand-in (ServerStandIn): the account jobs of the Mine tab - avatar, the remote-unlock password
// switch, account deletion, app version, feedback and FAQ, orders and payment, and the message centre.
package com.sylelix.standin;

import static com.sylelix.standin.ServerStandIn.FAILED;
import static com.sylelix.standin.ServerStandIn.LOGIN_EXPIRED;
import static com.sylelix.standin.ServerStandIn.fail;
import static com.sylelix.standin.ServerStandIn.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class MineRoutes {
    /** Order status (OrderDetailsBean.status). */
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int REFUNDED = 2;

    private static final Map<ServerStandIn, MineRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerStandIn s;
    /** Orders (OrderDetailsBean fields plus "userId"), oldest first. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** Feedback (Feedback fields), oldest first. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** The FAQ (CommonProblem fields). */
    public final List<Map<String, Object>> problems = new ArrayList<>();
    /** Message-centre notices (MessageCenter fields plus "userId"), oldest first. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Every /order/pay call: orderId and payType. */
    public final List<Map<String, String>> payCalls = new ArrayList<>();
    /** The newest app release (AppVersionInfo fields), or null before one is published. */
    private Map<String, Object> release;
    /** Accounts that passed /user/check/delete/account and may confirm with the SMS code. */
    private final Set<String> deletionChecked = new HashSet<>();

    private MineRoutes(ServerStandIn s) {
        this.s = s;
    }

    public static void install(ServerStandIn s) {
        MineRoutes m = new MineRoutes(s);
        BY_SERVER.put(s, m);
        m.routes();
    }

    /** The Mine-tab data of a server stand-in. */
    public static MineRoutes of(ServerStandIn s) {
        return BY_SERVER.get(s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> userInfo(Map<String, Object> a) {
        Map<String, Object> u = new LinkedHashMap<>(a);
        u.remove("password");
        return u;
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> o : orders) {
            if (String.valueOf(o.get("id")).equals(id)) return o;
        }
        return null;
    }

    private static <T> List<T> page(List<T> newestFirst, Params c) {
        int size = c.param("pageSize") == null ? 20 : Integer.parseInt(c.param("pageSize"));
        int first = (c.param("pageNum") == null ? 0 : Integer.parseInt(c.param("pageNum"))) * size;
        return new ArrayList<>(newestFirst.subList(Math.min(first, newestFirst.size()), Math.min(first + size, newestFirst.size())));
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> r = new ArrayList<>(list);
        Collections.reverse(r);
        return r;
    }

    private interface Params {
        String param(String key);
    }

    /**
     * Creates an order the way /order/create does (order_type 0 = NB service renewal, 1 = extended warranty) for a
     * lock of the account; it stays unpaid until the payment platform reports the payment.
     */
    public synchronized Map<String, Object> createOrder(String phone, String deviceId, int orderType, double fee, String remark) {
        Map<String, Object> a = s.accounts.get(phone);
        Map<String, Object> lock = s.locks.get(deviceId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", Long.parseLong(s.newId()));
        o.put("userId", a.get("id"));
        o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id"));
        o.put("fee", fee);
        o.put("orderType", orderType);
        o.put("status", UNPAID);
        o.put("remark", remark);
        o.put("createTime", now());
        Map<String, Object> device = new LinkedHashMap<>(lock);
        device.remove("asleep");
        o.put("lockDevice", device);
        Map<String, Object> storage = new LinkedHashMap<>();
        storage.put("address", lock.get("address"));
        storage.put("product", lock.get("product"));
        o.put("lockStorage", storage);
        orders.add(o);
        return o;
    }

    /** The payment platform reports that the order was paid. */
    public synchronized void paid(Map<String, Object> order) {
        order.put("status", PAID);
        order.put("payTime", now());
    }

    /** A feedback as /user/uploadUserFeedback stores it (questionType 0 = problem, 1 = advice), with its pictures' file names. */
    public synchronized Map<String, Object> feedback(String account, String content, int questionType, String phone,
                                                     String email, String... pictures) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", s.newId());
        f.put("userId", s.accounts.get(account).get("id"));
        f.put("content", content);
        f.put("questionType", questionType);
        f.put("phone", phone);
        f.put("email", email);
        List<String> images = new ArrayList<>();
        for (String name : pictures) {
            images.add(s.url() + "/feedback/" + f.get("id") + "/" + name);
        }
        f.put("imageUrlList", images);
        f.put("imageUrl", String.join(",", images));
        f.put("createTime", now());
        feedbacks.add(f);
        return f;
    }

    /** Customer service answers a feedback. */
    public synchronized void reply(Map<String, Object> feedback, String reply) {
        feedback.put("reply", reply);
        feedback.put("replyTime", now());
    }

    /** Adds a FAQ entry: its title and its help pages in Chinese and English. */
    public synchronized void problem(String title, String link, String enLink) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("link", link);
        p.put("enLink", enLink);
        problems.add(p);
    }

    /** A notice the server leaves in the account's message centre (e.g. a lock's alarm), dated at the given time. */
    public synchronized Map<String, Object> notice(String phone, String lockName, String content, String createTime) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.newId());
        m.put("userId", s.accounts.get(phone).get("id"));
        m.put("lmid", m.get("id"));
        m.put("name", lockName);
        m.put("content", content);
        m.put("createTime", createTime);
        messages.add(m);
        // and tells the account's phone (a message notification, 1/1)
        s.push(String.valueOf(m.get("userId")), null, 1, 1, m, lockName + " : " + content);
        return m;
    }

    /** Publishes an app release; its installer is served by the stand-in. */
    public synchronized void publish(int code, String name, String declaration, boolean force, byte[] apk) {
        String file = "download/klock-" + code + ".apk";
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("name", name);
        r.put("declaration", declaration);
        r.put("force", force ? 1 : 0);
        r.put("url", s.serveFile(file, apk));
        release = r;
    }

    private void routes() {
        s.route("user/icon/set", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String file = c.param("photoName");
            if (file == null || file.isEmpty()) return fail(FAILED, "No picture");
            c.account.put("icon", s.url() + "/icons/" + c.account.get("id") + "/" + file);
            return ok(userInfo(c.account));
        });
        s.route("device/lock/modifyRemotePasswordStatus", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            if (!String.valueOf(c.account.get("id")).equals(c.param("userId"))) return fail(FAILED, "No permission");
            String status = c.param("status");
            if (!"0".equals(status) && !"1".equals(status)) return fail(FAILED, "Wrong status");
            c.account.put("remotePasswordStatus", status);
            return ok(null);
        });
        s.route("user/check/delete/account", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            deletionChecked.add((String) c.account.get("phone"));
            return ok(null);
        });
        s.route("user/delete/account/verify", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            String phone = (String) c.account.get("phone");
            if (!deletionChecked.contains(phone)) return fail(FAILED, "Account deletion was not requested");
            String sms = c.param("sms");
            if (sms == null || !sms.equals(s.lastSmsCode(phone))) return fail(FAILED, "Wrong verification code");
            deletionChecked.remove(phone);
            s.accounts.remove(phone);
            return ok(null);
        });
        s.route("app/version/check", (c, x) -> release == null ? fail(FAILED, "No release") : ok(release));
        s.route("user/uploadUserFeedback", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            if (c.param("content") == null || c.param("content").isEmpty()) return fail(FAILED, "Content is empty");
            String files = c.param("imageName");
            feedback((String) c.account.get("phone"), c.param("content"), Integer.parseInt(c.param("questionType")),
                    c.param("phone"), c.param("email"), files == null || files.isEmpty() ? new String[0] : files.split(","));
            return ok(null);
        });
        s.route("user/feedback/list", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> f : newestFirst(feedbacks)) {
                if (f.get("userId").equals(c.account.get("id"))) mine.add(f);
            }
            return ok(page(mine, c::param));
        });
        s.route("user/getUserFeedbackItem", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            for (Map<String, Object> f : feedbacks) {
                if (f.get("id").equals(c.param("fId")) && f.get("userId").equals(c.account.get("id"))) return ok(f);
            }
            return fail(FAILED, "Feedback does not exist");
        });
        s.route("user/commonProblem", (c, x) -> {
            String key = c.param("keyWord") == null ? "" : c.param("keyWord").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : problems) {
                if (String.valueOf(p.get("title")).toLowerCase().contains(key.toLowerCase())) found.add(p);
            }
            return ok(found);
        });
        s.route("order/create", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            if (s.locks.get(c.param("device_id")) == null) return fail(FAILED, "Device does not exist");
            return ok(createOrder((String) c.account.get("phone"), c.param("device_id"),
                    Integer.parseInt(c.param("order_type")), Double.parseDouble(c.param("fee")), c.param("remark")));
        });
        s.route("order/list", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(orders)) {
                if (o.get("userId").equals(c.account.get("id"))) mine.add(o);
            }
            return ok(mine);
        });
        s.route("order/pay", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            Map<String, Object> o = order(c.param("orderId"));
            if (o == null || !o.get("userId").equals(c.account.get("id"))) return fail(FAILED, "Order does not exist");
            if ((Integer) o.get("status") != UNPAID) return fail(FAILED, "Order is not awaiting payment");
            Map<String, String> call = new LinkedHashMap<>();
            call.put("orderId", c.param("orderId"));
            call.put("payType", c.param("payType"));
            payCalls.add(call);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            if ("0".equals(c.param("payType"))) {
                // what WeChat Pay's unified order answers, for the app's PayReq (no merchant account here: no
                // appid or partnerid)
                Map<String, Object> req = new LinkedHashMap<>();
                req.put("prepayid", "wx" + o.get("orderNo"));
                req.put("packageStr", "Sign=WXPay");
                req.put("noncestr", nonce);
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign here is only the nonce in upper case, unlike WeChat Pay, where the sign
                // is a digest over appid, partnerid, prepayid, package, noncestr and timestamp
                // made with the merchant's key.
                req.put("sign", nonce.toUpperCase());
                return ok(req);
            }
            // The sign in this order string is only the random nonce, unlike Alipay, where the
            // order string carries an RSA signature made with the merchant's private key over the
            // other parameters.
            if ("1".equals(c.param("payType"))) {
                // the signed order string the Alipay SDK takes
                return ok("app_id=stand-in&out_trade_no=" + o.get("orderNo") + "&total_amount=" + o.get("fee") + "&sign=" + nonce);
            }
            return fail(FAILED, "Unknown pay type");
        });
        s.route("order/refund", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            Map<String, Object> o = order(c.param("orderId"));
            if (o == null || !o.get("userId").equals(c.account.get("id"))) return fail(FAILED, "Order does not exist");
            if ((Integer) o.get("status") != PAID) return fail(FAILED, "Order is not paid");
            o.put("status", REFUNDED);
            o.put("refundTime", now());
            return ok(null);
        });
        s.route("device/lock/messageCenter", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            if (!String.valueOf(c.account.get("id")).equals(c.param("userId"))) return fail(FAILED, "No permission");
            List<Map<String, Object>> mine = new ArrayList<>();
            List<Map<String, Object>> all = new ArrayList<>(messages);
            all.sort((m1, m2) -> String.valueOf(m2.get("createTime")).compareTo(String.valueOf(m1.get("createTime"))));
            for (Map<String, Object> m : all) {
                if (m.get("userId").equals(c.account.get("id"))) mine.add(m);
            }
            return ok(page(mine, c::param));
        });
        s.route("device/lock/messageCenter/del", (c, x) -> {
            if (c.account == null) return fail(LOGIN_EXPIRED, "Login expired, please log in again");
            List<String> ids = Arrays.asList(String.valueOf(c.param("messageIds")).split(","));
            messages.removeIf(m -> m.get("userId").equals(c.account.get("id")) && ids.contains(m.get("id")));
            return ok(null);
        });
    }
}
