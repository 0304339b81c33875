/*
 * Lets the user choose WeChat Pay or Alipay for an order passed in through intent extras, then
 * starts that payment. initData reads the order id, fee and detail, registers the WeChat API and
 * preselects WeChat through showTab. The two method layouts change payType through showTab, and
 * the pay button calls pay(), which asks the server for payment data for the chosen type. WeChat
 * data is copied into a PayReq and sent through wxApi. An Alipay order string is run through
 * PayTask on a new thread, and its result map comes back to the main thread through handler as a
 * PAY_RESULT_WHAT message.
 */
package com.sylelix.hoursekeeper.activity.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderPayBean;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import network.HttpCallback;
import paybinding.SelectPayMethodBinding;
import payresult.PayResult;
import wechat.WxInstallChecker;

import java.util.Map;

public class SelectPayMethodActivity extends BaseAntsGPActivity<SelectPayMethodBinding> {

    /**
     * Read from the "orderId" extra, -1 when absent, and sent unchanged to either server pay
     * request.
     */
    private long orderId;
    private double fee;
    private String detail;
    /**
     * Set only by showTab. It is sent to the server with the order id and also indexes tabViews.
     */
    private int payType;

    /**
     * Lets handleMessage pick out the message carrying the Alipay result map.
     */
    private static final int PAY_RESULT_WHAT = 1001;
    private IWXAPI wxApi;
    /**
     * Selected-state icons, ordered to match payType values; built in initData.
     */
    private View[] tabViews;

    @Override
    protected SelectPayMethodBinding createBinding() {
        return SelectPayMethodBinding.inflate(getLayoutInflater());
    }

    private void pay() {
        // 0: WeChat Pay, 1: Alipay
        if (payType == 0) {
            // On success the server returns the WeChat payment fields; on failure its message is
            // shown as a toast.
            AlarmApiHolder.PayApi.requestWechatPay(orderId, payType, new HttpCallback<OrderPayBean>() {
                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(SelectPayMethodActivity.this.context, s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(OrderPayBean orderPayBean, int i, String s) {
                    // Each field is copied as received into PayReq. sendReq hands the request to
                    // WeChat, so the payment outcome does not come back to this callback.
                    PayReq req = new PayReq();
                    req.appId = orderPayBean.getAppid();
                    req.partnerId = orderPayBean.getPartnerid();
                    req.prepayId = orderPayBean.getPrepayid();
                    req.packageValue = orderPayBean.getPackageStr();
                    req.nonceStr = orderPayBean.getNoncestr();
                    req.timeStamp = orderPayBean.getTimestamp();
                    req.sign = orderPayBean.getSign();
                    wxApi.sendReq(req);
                }
            });
        }else if (payType == 1) {
            // On success the callback receives the Alipay order info string, which is passed
            // straight to payV2.
            AlarmApiHolder.PayApi.requestAlipay(orderId, payType, new HttpCallback<String>() {
                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(SelectPayMethodActivity.this.context, s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String orderInfo, int i, String s) {
                    // payV2 runs the Alipay flow synchronously and returns only when it ends, so
                    // it runs on a separate thread rather than on the UI thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            //构造PayTask 对象
                            PayTask alipay = new PayTask(SelectPayMethodActivity.this);
                            //调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo,true);

                            // The worker thread cannot touch the UI, so the result map is posted
                            // to handler, which processes it on the main thread.
                            Message msg = new Message();
                            msg.what = PAY_RESULT_WHAT;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread thread = new Thread(payRunnable);
                    thread.start();

                }
            });
        }
    }

    /**
     * Shows the icon at index type and hides the rest, so showTab(1) shows alipaySelectedIcon and
     * hides wechatSelectedIcon. A type outside 0..1 hides both icons while payType still keeps
     * that value.
     */
    private void showTab(int type) {
        payType = type;
        for(int i = 0; i < tabViews.length; i ++) {
            if(i == type) {
                tabViews[i].setVisibility(View.VISIBLE);
            }else {
                tabViews[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initListeners() {
        binding.titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This installed check runs before pay() whichever method is selected.
                if (WxInstallChecker.isInstalled(context)) {
                    pay();
                } else {
                    Toast.makeText(context, R.string.public_login_wechat_no_install, Toast.LENGTH_LONG).show();
                }
            }
        });

        binding.wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });

        binding.alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
    }

    @Override
    protected void initData() {
        // The API is created and the app id registered here, before any pay request can reach
        // wxApi.sendReq.
        wxApi = WXAPIFactory.createWXAPI(SelectPayMethodActivity.this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Missing extras give -1 for orderId, 0.0 for fee and null for detail.
        orderId = getIntent().getLongExtra("orderId", -1);
        fee = getIntent().getDoubleExtra("fee", 0);
        detail = getIntent().getStringExtra("detail");

        tabViews = new View[]{binding.wechatSelectedIcon, binding.alipaySelectedIcon};

        // WeChat is preselected, so payType is 0 until the user taps the Alipay layout.
        showTab(0);
        // Uses Double's default text form after the yuan sign, e.g. 12.5 shows "¥12.5" and 10
        // shows "¥10.0".
        binding.feeText.setText("\u00a5" + fee);
        binding.detailText.setText(detail);
    }

    /**
     * Created on the main thread, so handleMessage runs there. Only PAY_RESULT_WHAT messages are
     * read; the map is wrapped in PayResult to get its resultStatus.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == PAY_RESULT_WHAT) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                Log.d("aaaaaa", payResult.toString());
                TextUtils.equals(resultStatus, "9000");
            }
        }
    };
}
