/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent hand the intent to the SDK's
 * handleIntent, which calls back onReq or onResp on this activity. For a response of type 5,
 * onResp shows a dialog whose message depends on the error code. Dismissing that dialog finishes
 * the activity. api is created only in onCreate and reused by onNewIntent.
 */
package com.cyderia.lock.wxapi.cyderia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.pay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so later getIntent calls return this one rather than the
		// launching intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("WXPayEntryActivity", "开始支付");
	}
    
    @Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
		// Responses of any other type show nothing and leave the activity open.
		if(resp.getType() == 5){
			AlertDialog2 dialog = new AlertDialog2(this);
			//设置点击外面不消失
			dialog.setTouchOutsideCancelable(false);
			// Dismissing the dialog is the only path here that closes the activity.
			dialog.setListener(new FirmwareDialogListener() {
				
				@Override
				public void onDismiss() {
					super.onDismiss();
					WXPayEntryActivity.this.finish();
				}
			});
			dialog.setTitle(R.string.pay_result);
			switch (resp.errCode) {
				//错误
			case BaseResp.ErrCode.ERR_COMM:
				dialog.setMessage(getString(R.string.pay_error));
				dialog.show();
				
				break;
				//用户取消
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				dialog.setMessage(getString(R.string.pay_cancle));
				dialog.show();
				break;
				//支付成功
			case BaseResp.ErrCode.ERR_OK:
				dialog.setMessage(getString(R.string.pay_success));
				dialog.show();
				
				
				break;
				
				// Unlisted error codes never show the dialog, so its onDismiss never runs and the
				// activity is not finished.
				default:
					break;
			}
		}
		
		
	}
}
