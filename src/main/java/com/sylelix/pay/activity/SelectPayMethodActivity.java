/*
 * Checkout screen for one order: it shows the fee and detail passed in the intent and lets the
 * user pick WeChat Pay (code 0) or Alipay (code 1). On the pay button it asks the server, through
 * HousekeeperApi, for payment data for that method and hands the data to the matching SDK. WeChat
 * data becomes a signed PayReq sent to the WeChat client. The Alipay order string is paid on a
 * worker thread because payV2 blocks, and its result map is posted back through payHandler to the
 * main thread. payMethod is the state that links the selection views to the request.
 */
package com.sylelix.pay.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderPayBean;
import com.sylelix.pay.R;
import com.sylelix.pay.databinding.ActivitySelectPayMethodBinding;
import com.sylelix.pay.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.sylelix.tools.util.AppUtil;

import java.util.Map;

public class SelectPayMethodActivity extends BaseAntsGPActivity<ActivitySelectPayMethodBinding> {
    /**
     * Message tag that marks Alipay results in payHandler.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private long orderId;
    private int payMethod;
    private double fee;
    private String detail;
    private IWXAPI wxApi;

    @Override
    public void initListener() {
        mDataBinding.titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat install check guards both methods: with Alipay selected and no WeChat
                // client, pay() is still not reached and a long toast shows instead.
                if (AppUtil.isWechatInstalled(mActivity)) {
                    pay();
                } else {
                    Toast.makeText(mActivity, R.string.public_login_wechat_no_install, Toast.LENGTH_LONG).show();
                }

            }
        });

        // These clicks pass the same codes that pay() sends to the server: 0 for WeChat and 1 for
        // Alipay.
        mDataBinding.wechatPayLayout.setOnClickListener(v -> selectPayMethod(0));
        mDataBinding.alipayLayout.setOnClickListener(v -> selectPayMethod(1));

    }

    @Override
    protected void initView() {
        // The WeChat API is created without an app id, so registerApp supplies it before any
        // sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // A missing orderId arrives as -1 and a missing fee as 0, so the screen still opens and
        // shows ¥0.0.
        orderId = getIntent().getLongExtra("orderId", -1);
        fee = getIntent().getDoubleExtra("fee", 0);
        detail = getIntent().getStringExtra("detail");


        // Must be filled before selectPayMethod runs, since that method loops over this array;
        // each view's index equals its method code.
        payMethodViews = new View[]{mDataBinding.wechatSelectedView, mDataBinding.alipaySelectedView};
        selectPayMethod(0);

        // Concatenating the double uses Java's default formatting, e.g. fee 12.5 shows ¥12.5 and
        // fee 10 shows ¥10.0.
        mDataBinding.feeText.setText("¥" + fee);
        mDataBinding.detailText.setText(detail);

    }

    private void pay() {
        if (payMethod == 0) {

            HousekeeperApi.OrderApi.getOrderPayInfo(orderId, payMethod, new ResultCallback<OrderPayBean>() {
                @Override
                public void onSuccess(OrderPayBean data, int code, String msg) {
                    // Each PayReq field is copied from the server's signed response, and sendReq
                    // passes the request to the WeChat client.
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.packageValue = data.getPackageStr();
                    req.nonceStr = data.getNoncestr();
                    req.timeStamp = data.getTimestamp();
                    req.sign = data.getSign();
                    wxApi.sendReq(req);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (payMethod == 1) {
            HousekeeperApi.OrderApi.getOrderPayText(orderId, payMethod, new ResultCallback<String>() {
                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String payInfo, int code, String msg) {

                    // payV2 blocks until the Alipay flow finishes, so it runs on a new thread; the
                    // second argument asks the SDK to show its loading view.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(SelectPayMethodActivity.this);
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            // The result map reaches the UI only through payHandler, since this
                            // code runs off the main thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            });
        }
    }

    @Override
    protected ActivitySelectPayMethodBinding setViewBinding() {
        return ActivitySelectPayMethodBinding.inflate(getLayoutInflater());
    }

    private View[] payMethodViews;


    /**
     * Records the choice and shows only the matching tick, e.g. selectPayMethod(1) hides
     * wechatSelectedView and shows alipaySelectedView.
     */
    private void selectPayMethod(int payMethod) {
        this.payMethod = payMethod;
        for (int i = 0; i < payMethodViews.length; i++) {
            if (i == payMethod) {
                payMethodViews[i].setVisibility(View.VISIBLE);
            } else {
                payMethodViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created in a field initializer while the Activity is constructed, so it is bound to the main
     * looper and handleMessage runs on the UI thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast is unchecked; msg.obj holds the Map from payV2 because only the pay
                    // thread sends SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    Log.d("aaaaaa", payResult.toString());
                    if (TextUtils.equals(resultStatus, "9000")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
