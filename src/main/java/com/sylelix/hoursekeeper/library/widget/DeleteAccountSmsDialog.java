/*
 * A dialog for confirming account deletion with an SMS code. Tapping the get-code image sends an
 * SMS to the stored phone number through HttpApi. On success the image is swapped for a countdown
 * text, which shows the remaining seconds until the CountdownHelper finishes and restores the
 * image. The confirm and cancel buttons pass the typed code to an optional TextDialogListener.
 * show() applies only the stored cancel options, and the dismiss() override adds an onDismiss
 * callback.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.base.core.util.CountdownHelper;
import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;

public class DeleteAccountSmsDialog extends BaseDialog {

    private TextDialogListener listener;
    private Activity activity;

    private String title;
    private String subtitle;
    private String tip;
    private String hint;
    private Button confirmButton;
    private Button cancelButton;

    private EditText codeInput;
    private ImageView getCodeButton;
    private TextView countdownText;
    private CountdownHelper timer;

    /**
     * Both start as false, and show() applies them, so unless they are set the dialog ignores Back
     * and outside touches despite the constructor's setCanceledOnTouchOutside(true).
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    /**
     * Both values are given at construction and combined in sendCode into the number sent to the
     * SMS API.
     */
    private String phone;
    private String countryCode;

    public DeleteAccountSmsDialog(Activity activity,String phone,String countryCode) {
        super(activity,R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_delete_account_sms);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is five sixths of the screen width, for example 1080 * 5 / 6 = 900 px.
        params.width = DeviceUtil.getScreenSize().getWidth() * 5 / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // These are assigned before initViews, although they are read only later, when the
        // get-code button is clicked.
        this.phone = phone;
        this.countryCode = countryCode;
        initViews();
    }


    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        codeInput = (EditText) findViewById(R.id.sms_code);
        getCodeButton = (ImageView)findViewById(R.id.phone_get_code);
        countdownText = (TextView)findViewById(R.id.phone_get_code_text);

        // Each tap sends a new request. The button stays clickable until the first onTick after a
        // successful send, so quick repeat taps can each send an SMS.
        getCodeButton.setOnClickListener(v->{
            sendCode();
        });
        // The timer is made with 60 * 1000 and 1000 ms. It starts only from sendCode's success
        // callback.
        timer = new CountdownHelper(60 * 1000, 1000, new CountdownHelper.TickListener() {
            @Override
            public void onFinish() {
                // This restores the get-code image and makes it clickable again, marking it with
                // tag 0.
                countdownText.setVisibility(View.GONE);
                getCodeButton.setVisibility(View.VISIBLE);
                getCodeButton.setClickable(true);
                getCodeButton.setTag(0);
            }

            @Override
            public void onTick(long l) {
                // Each tick keeps the image unclickable, marks it with tag 1 and shows whole
                // seconds. For example, l = 45000 shows "45 s ".
                getCodeButton.setClickable(false);
                countdownText.setText(l / 1000 + " s ");
                getCodeButton.setTag(1);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The current input is read twice, once for onButton and once for onConfirm.
                    // The dialog closes only when onConfirm returns true, and always closes when
                    // there is no listener.
                    listener.onButton(view,codeInput.getText().toString());
                    if (listener.onConfirm(view,codeInput.getText().toString())) {
                        cancel();
                    }
                } else {
                    cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Unlike the other dialogs, cancel calls only onCancel, with the typed code
                    // and no onButton, then closes whether or not a listener is set.
                    listener.onCancel(view,codeInput.getText().toString());
                }
                cancel();
            }
        });
    }

    private void sendCode() {
        String prefix = "86";
        String number = phone;
        // When countryCode is not "86", the number is prefixed with the code and a dash. For
        // example, "44" and "7700900" become "44-7700900"; when it is "86", the bare phone is
        // sent.
        if(!prefix.equals(countryCode)){
            number = countryCode+"-"+phone;
        }
        HttpApi.sendSms(4,number,new ResultCallback<Object>() {
            @Override
            public void onFailure(int i, String s) {
                // On failure the server message is shown as it is, and the get-code image stays
                // visible and clickable.
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o, int i, String s) {
                ToastUtils.showToast(activity, R.string.common_sms_have_send);
                // The countdown starts only after the server accepts the request, and the image is
                // hidden until the timer's onFinish brings it back.
                timer.start();
                getCodeButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public String getTitle() {
        return title;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    @Override
    public void show() {

        // Only the two cancel options are applied here; the text setters store values without
        // touching any view.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        super.show();
    }

    public static DeleteAccountSmsDialog create(Activity activity,String phone,String countryCode) {
        return new DeleteAccountSmsDialog(activity,phone,countryCode);
    }


    /**
     * 设置文本与选项后显示对话框（singleButton 未被使用）
     *
     * @param listener            回调接口 取消或确定时会回调
     */

    public void showWithOptions(String title,String hint,String tip ,boolean singleButton, boolean cancelable, boolean canceledOnTouchOutside, TextDialogListener listener) {
        // This chain sets title, hint and tip and overwrites the listener and both cancel options
        // before showing.
        setTitle(title)
                .setHint(hint)
                .setTip(tip)
                .setCancelableOption(cancelable)
                .setCanceledOnTouchOutsideOption(canceledOnTouchOutside)
                .setListener(listener)
                .show();
    }

    public  DeleteAccountSmsDialog setHint(String hint){
        this.hint = hint;
        return this;
    }

    public  DeleteAccountSmsDialog setTitle(String title){
        this.title = title;
        return this;
    }



    public  DeleteAccountSmsDialog setSubtitle(String subtiile){
        this.subtitle = subtiile;
        return this;
    }
    public String getSubtitle() {
        return subtitle;
    }

    public  DeleteAccountSmsDialog setTip(String tip){
        this.tip = tip;
        return this;
    }

    public String getTip() {
        return tip;
    }

    public String getHint() {
        return hint;
    }

    public DeleteAccountSmsDialog setCancelableOption(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DeleteAccountSmsDialog setCanceledOnTouchOutsideOption(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public TextDialogListener getListener() {
        return listener;
    }

    public DeleteAccountSmsDialog setListener(TextDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
