/*
 * Builds JSON request bodies for the cloud service's account, device, event, order and storage
 * operations, hands them to one HttpSender and reports every outcome through a ResponseCallback. A
 * body takes one of two routes: postBody sends it to the sender's base address, where an "action"
 * field names the operation, while postToUrl sends it to an endpoint chosen per operation, and
 * such bodies carry no action. Both helpers call onStart on the caller's thread and check
 * connectivity through the stored Context before sending. Every builder swallows its JSON
 * exception, so a request still goes out with whatever fields were added before the failure.
 */
package net.ellazo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * One sender serves every request from this client. It is created while this ApiClient is
     * constructed, so its Handler binds to the constructing thread, which must have a Looper. All
     * asynchronous onSuccess, onError and onFinish calls are delivered on that thread.
     */
    private HttpSender transport = new HttpSender();
    /**
     * Read only by the two connectivity checks before each request; it stays null until the
     * constructor assigns it.
     */
    private Context context = null;

    public ApiClient(Context context){
        this.context = context;
    }


    /**
     * Sends a body to an explicit endpoint. onStart fires here, synchronously, before the network
     * check. When the check fails, the callback gets onError and then onFinish within this same
     * call. Otherwise the sender runs the request on its own thread and later posts onSuccess or
     * onError, followed by onFinish.
     */
    private void postToUrl(String url, String param, ResponseCallback callback){
        callback.onStart();
        if(NetworkUtils.isNetworkAvailable(context))
            transport.postToUrl(url, param, callback);
        else {
            // The negative code separates this connectivity failure from the sender's codes, which
            // are 100, 101 or an HTTP status.
            callback.onError(-111,"无网络");
            callback.onFinish();
        }
    }

    /**
     * Uses the same callback order as postToUrl, but the body always goes to the sender's fixed
     * base address. The action field inside the body is what distinguishes one operation from
     * another on this route.
     */
    private void postBody(String param, ResponseCallback callback){
        callback.onStart();
        if(NetworkUtils.isNetworkAvailable(context))
            transport.postToBaseUrl(param, callback);
        else {
            callback.onError(-111,"无网络");
            callback.onFinish();
        }
    }

    /**
     * Sends the shared_device_list action with the user's id, password and token plus one device
     * id.
     */
    public void getSharedDeviceList(String userId, String userPass, String deviceId,String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "shared_device_list");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id",deviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }


    /**
     * Sends the login action. The credentials and appId are placed in the body as given, and
     * username must be non-null because contains is called on it.
     */
    public void login(String username, String password, String appId, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("terminal_type","phone");
            object.put("action", "login");
            object.put("user_name", username);
            object.put("user_pass", password);
            object.put("app_id", appId);
            // user_type is derived from the name alone: any '@' makes it email, so "x@y" sends
            // email and "12345" sends phone_no.
            if(username.contains("@"))
                object.put("user_type","email");
            else
                object.put("user_type","phone_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(object.toString(), callback);
    }

    /**
     * Builds the same body as login except for the action, so registration follows the same '@'
     * rule for user_type.
     */
    public void registerUser(String username, String password, String appId, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("terminal_type","phone");
            object.put("action", "register_user");
            object.put("user_name", username);
            object.put("user_pass", password);
            object.put("app_id", appId);
            if(username.contains("@"))
                object.put("user_type","email");
            else
                object.put("user_type","phone_no");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(object.toString(), callback);
    }

    //忘记密码
    public void recoverPassword(String username, String password, String veriCode, String appId, ResponseCallback callback) {
        // The new password travels together with the verification code obtained through
        // sendVerificationCode. This body goes to a direct endpoint and so has no action or
        // terminal_type field.
        JSONObject object = new JSONObject();
        try {
            object.put("user_name", username);
            object.put("user_pass", password);
            object.put("app_id", appId);
            object.put("veri_code", veriCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/recover_user_pass";
        postToUrl(url, object.toString(), callback);
    }

    //获取验证码
    public void sendVerificationCode(String username,String appId,String taskType, ResponseCallback callback){
        // The endpoint follows the same '@' test as user_type: a name containing '@' goes to the
        // email sender, and any other name goes to the SMS sender. The initial empty value is
        // replaced on both branches.
        String url = "";
        if (username.contains("@")) {
            url = "https://ms.ipcam-cloud.example/ipc/send_email";
        } else {
            url = "https://ms.ipcam-cloud.example/ipc/send_sms";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("user_name", username);
            object.put("app_id", appId);
            object.put("task_type", taskType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl(url, object.toString(), callback);
    }

    //验证码注册(邮箱，手机号)
    public void registerUserWithCode(String username, String password, String appId, String veriCode, ResponseCallback callback) {
        // Unlike registerUser, this goes to a direct endpoint with a verification code and no
        // action field. user_type still follows the '@' rule.
        JSONObject object = new JSONObject();
        try {
            object.put("user_name", username);
            object.put("user_pass", password);
            object.put("app_id", appId);
            object.put("veri_code", veriCode);
            if(username.contains("@"))
                object.put("user_type","email");
            else
                object.put("user_type","phone_no");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/register_user";
        postToUrl(url, object.toString(), callback);
    }
    /**
     * Uses the same endpoint as getDeviceCheckByUser but sends no user_token field.
     */
    public void getDeviceCheck(String appId, String deviceId, String checkCode, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", appId);
            object.put("terminal_type", "phone");
            object.put("user_id", deviceId);
            object.put("check_code", checkCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("https://ms.ipcam-cloud.example/ipc/device_check_get",  object.toString(), callback);
    }

    public void getDeviceCheckByUser(String appId,String userToken, String userId, String checkCode, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("user_token", userToken);
            object.put("app_id", appId);
            object.put("terminal_type", "phone");
            object.put("user_id", userId);
            object.put("check_code", checkCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("https://ms.ipcam-cloud.example/ipc/device_check_get",  object.toString(), callback);
    }



    /**
     * The body holds only the device id, with no user credentials.
     */
    public void getP2pServerInfo(String deviceId, ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("https://ms.ipcam-cloud.example/ipc/p2pserver_info",  object.toString(), callback);
    }
    /**
     * Every device field is sent under the add_device action. tryAddDevice sends the identical set
     * of fields under a different action.
     */
    public void addDevice(String userId, String userPass, String deviceId, String devicePass, String deviceType, String deviceName, String userToken,ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "add_device");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
            body.put("device_name", deviceName);
            body.put("device_pass", devicePass);
            body.put("device_type", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }
    /**
     * Sends the same fields as addDevice under try_add_device, so adding or renaming a field means
     * editing both bodies.
     */
    public void tryAddDevice(String userId, String userPass, String deviceId, String devicePass, String deviceType, String deviceName, String userToken,ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "try_add_device");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
            body.put("device_name", deviceName);
            body.put("device_pass", devicePass);
            body.put("device_type", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }



    /**
     * Both device_name and device_pass are always put, so the caller has to supply both values.
     */
    public void rewriteDeviceInfo(String userId, String userPass, String deviceId, String devicePass, String deviceName,String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "rewrite_device_info");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
            body.put("device_name", deviceName);
            body.put("device_pass", devicePass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }
    /**
     * Deleting a device needs only the device id besides the user's credentials and token.
     */
    public void deleteDevice(String userId, String userPass, String deviceId, String userToken,ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "delete_device");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }
    public void deleteEvent(String host,String userId, String userPass, String deviceId,String deviceTimes, String userToken,String appId, ResponseCallback callback){
        // Events are addressed on a host the caller passes in, and the URL is built as plain http
        // from it. The sender's cloudAddress rewrites this URL only when the host lies in the
        // cloud domain; any other host is used as given.
        String url = "http://"+host+"/ipc/event_delete";
        JSONObject body = new JSONObject();
        try {

            body.put("terminal_type", "phone");

            body.put("device_id", deviceId);
            body.put("user_id", userId);
            body.put("user_pass", userPass);

            body.put("device_times",deviceTimes);
            body.put("user_token",userToken);
            body.put("app_id",appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postToUrl(url,body.toString(), callback);
    }


    /**
     * Builds the same body and URL as deleteEvent but leaves out device_times.
     */
    public void deleteEventNoTimes(String host,String userId, String userPass, String deviceId, String userToken,String appId,ResponseCallback callback){
        String url = "http://"+ host + "/ipc/event_delete";
        JSONObject body = new JSONObject();
        try {
            body.put("terminal_type", "phone");
            body.put("device_id", deviceId);
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("user_token",userToken);
            body.put("app_id",appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl(url,body.toString(), callback);
    }


    /**
     * Sends the device_info action for one device under the user's credentials.
     */
    public void getDeviceInfo(String userId, String userPass, String deviceId,String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "device_info");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id",deviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }
    /**
     * Sends the device_list action with only the user's credentials and token.
     */
    public void getDeviceList(String userId, String userPass, String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "device_list");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        postBody(body.toString(), callback);
    }

    /**
     * start and count are sent unchanged under pageNo and pageSize. For example, start 2 and count
     * 20 send pageNo 2 and pageSize 20.
     */
    public void getEventList(String host, String userId, String userPass, String deviceId,String userToken,int start, int count, ResponseCallback callback){
        String url = "http://"+host+"/ipc/event_list";

        JSONObject body = new JSONObject();
        try {

            body.put("terminal_type", "phone");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
            body.put("user_token",userToken);
            body.put("pageNo", start);
            body.put("pageSize",count);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl(url,body.toString(),callback);
    }

    /**
     * shared_user_type follows the '@' rule applied to sharedUserName, so that argument must be
     * non-null. refName is sent as ref_name.
     */
    public void shareDevice(String userId, String userPass, String deviceId, String sharedUserName, String refName, String userToken,String appId, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "share_device");
            body.put("user_id", userId);
            body.put("app_id", appId);
            body.put("user_pass", userPass);

            body.put("device_id", deviceId);
            body.put("shared_user_name", sharedUserName);
            if (sharedUserName.contains("@")) {
                body.put("shared_user_type", "email");
            } else {
                body.put("shared_user_type", "phone_no");
            }
            body.put("ref_name", refName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }

    /**
     * Sends the current credentials together with new_pass under the rewrite_user_info action.
     */
    public void rewriteUserInfo(String userId, String userPass,String newPassword, String userToken,String oldPassword, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "rewrite_user_info");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("new_pass", newPassword);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }
    /**
     * Only the connect timeout changes here. Zero or negative values are ignored and the previous
     * value is kept (30000 ms by default), while the read timeout stays at its default. Requests
     * started after this call use the new value.
     */
    public void setTimeout(int millis){
        if(millis > 0)
            transport.setConnectTimeout(millis);
    }


    /**
     * Names the other user by shared_user_id, whereas deleteSharedDevice sends only the device id
     * under the caller's own credentials.
     */
    public void unshareDevice(String userId, String userPass, String deviceId, String shareUserId, String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "unshare_device");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
            body.put("shared_user_id", shareUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }

    /**
     * Sends delete_shared_device for one device id; no second user is named.
     */
    public void deleteSharedDevice(String userId, String userPass, String deviceId, String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_token",userToken);
            body.put("terminal_type", "phone");
            body.put("action", "delete_shared_device");
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postBody(body.toString(), callback);
    }


    /**
     * Uses the same endpoint as getOrderPage and adds order_id. pageNo is sent as a JSON number.
     */
    public void getOrderList(String appId,String orderId,int pageNo,String userId,String userPass,String userToken,
                             ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("app_id",appId);
            object.put("order_id",orderId);
            object.put("pageNo",pageNo);
            object.put("user_id",userId);
            object.put("user_pass", userPass);
            object.put("user_token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/order/list";
        postToUrl(url, object.toString(), callback);

    }

    /**
     * All three parameters are sent as JSON numbers, and no user credentials are included.
     */
    public void getProductList(int type,int pageNo,int currency,ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("type",type);
            object.put("pageNo",pageNo);
            object.put("currency",currency);
            object.put("terminal_type","phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/product/list";
        postToUrl(url, object.toString(), callback);
    }

    /**
     * The order is built from one numeric product id and one device id, together with the user's
     * credentials and token.
     */
    public void submitOrder(String appId,int productId,String deviceId,
                            String userId,String userPass,String userToken,
                            ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("app_id",appId);
            object.put("product_id",productId);
            object.put("device_id", deviceId);
            object.put("user_id",userId);
            object.put("user_pass", userPass);
            object.put("user_token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/order/submit";
        postToUrl(url, object.toString(), callback);
    }

    /**
     * way is sent as a number and is passed through unchecked.
     */
    public void payOrder(String appId,String orderId,int way,
                         String userId,String userPass,String userToken,
                         ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("app_id",appId);
            object.put("order_id",orderId);
            object.put("way",way);
            object.put("user_id",userId);
            object.put("user_pass", userPass);
            object.put("user_token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/order/pay";
        postToUrl(url, object.toString(), callback);
    }

    /**
     * Uses the same endpoint and fields as getOrderList, without order_id.
     */
    public void getOrderPage(String appId,int pageNo,String userId,String userPass,String userToken,
                             ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("app_id",appId);
            object.put("pageNo",pageNo);
            object.put("user_id",userId);
            object.put("user_pass", userPass);
            object.put("user_token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://ms.ipcam-cloud.example/ipc/order/list";
        postToUrl(url, object.toString(), callback);

    }

    /**
     * A generic direct request in which the caller supplies the endpoint, terminal type, action
     * and one extra key/value pair. JSONObject.put replaces an existing name, so a key of "app_id"
     * or "action" overwrites the value set just above it. A key of "veri_code" is itself
     * overwritten by veriCode, which is put last.
     */
    public void sendActionWithCode(String url,String appId,String action,String terminalType,String key,String value,String veriCode,
                                         ResponseCallback callback){
        JSONObject object = new JSONObject();
        try {
            object.put("app_id",appId);
            object.put("terminal_type",terminalType);
            object.put("action",action);
            object.put(key,value);
            object.put("veri_code",veriCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl(url, object.toString(), callback);

    }



    /**
     * Goes to a different cloud host over plain http and sends paging along with startTime and
     * endTime. cloudAddress still applies because that host ends in the cloud domain.
     */
    public void queryStorage(String userId, String userPass, String deviceId, String startTime,String endTime,int pageNo,int pageSize, String userToken, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("user_pass", userPass);
            body.put("device_id", deviceId);
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
            body.put("startTime", startTime);
            body.put("user_token", userToken);
            body.put("endTime",endTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("http://admin.ipcam-cloud.example/cloud/storage/query", body.toString(), callback);
    }

    /**
     * Sends a time range with a timezone to the cloud storage endpoint. queryCloudStorageDefault
     * posts to the same endpoint without the range.
     */
    private void queryCloudStorage(String userId, String userPass, String deviceId,int timeZone,String starTime,String endTime,
                                   ResponseCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("user_id",userId);
            body.put("user_pass",userPass);
            body.put("device_id",deviceId);
            body.put("timezone",timeZone);
            body.put("starTime",starTime);
            body.put("endTime",endTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("https://ms.ipcam-cloud.example/ipc/cloud/storage/query", body.toString(), callback);
    }

    /**
     * Sends the same body as queryCloudStorage minus the two time fields, leaving only the
     * credentials, the device and the timezone.
     */
    private void queryCloudStorageDefault(String userId, String userPass, String deviceId,int timeZone,
                                          ResponseCallback callback){

        JSONObject body = new JSONObject();
        try {
            body.put("user_id",userId);
            body.put("user_pass",userPass);
            body.put("device_id",deviceId);
            body.put("timezone",timeZone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("https://ms.ipcam-cloud.example/ipc/cloud/storage/query", body.toString(), callback);
    }

    /**
     * Queries the cloud device endpoint about one device, using the user's token and credentials.
     */
    public void queryCloudDevice(String userId, String userPass,
                                           String userToken,String deviceId, ResponseCallback callback){
        JSONObject body = new JSONObject();
        try {
            body.put("user_id",userId);
            body.put("user_pass",userPass);
            body.put("user_token",userToken);
            body.put("device_id",deviceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postToUrl("https://ms.ipcam-cloud.example/ipc/cloud/device/query", body.toString(), callback);
    }

}
