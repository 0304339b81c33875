/*
 * Resets a forgotten password by SMS verification. initData sets the country picker language,
 * locks the reset button and builds a 60-second countdown that drives the send-code button.
 * onGetSmsBtn asks for a code and starts that countdown on success. onResetPwdBtn checks the form,
 * builds the account id from country code and phone, and passes it to resetPassword. The send
 * button's tag is state shared by the countdown and onGetSmsBtn: 1 while counting, 0 after it
 * ends. A successful reset returns RESULT_OK to the caller and closes the screen.
 */
package com.sylelix.hoursekeeper.activity.forget;

import android.view.View;
import android.widget.Toast;

import utils.PasswordValidator;
import utils.SmsCountDownTimer;
import utils.StringUtils;
import utils.ToastUtils;

import manager.LocaleManager;

import api.AccountApi;
import callback.ResultCallback;
import constant.ModifyType;
import constant.VerifyType;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPickerDialog;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;

import databinding.FindBackPwdBinding;

public class FindBackPwdActivity extends BaseAntsActivity<FindBackPwdBinding> {
    /**
     * Created in initData and started only from the SMS request's success callback, so a failed
     * request never begins the countdown.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Created in initData, so resetPassword must not run before initData.
     */
    private LoadingDialog loadingDialog;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected FindBackPwdBinding createBinding() {
        return FindBackPwdBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ((FindBackPwdBinding) binding).backBtn.setOnClickListener(this::onBackClick);
        ((FindBackPwdBinding) binding).countryCodeText.setOnClickListener(new View.OnClickListener() {
            // Writes the picked country's numeric code into the label, which both onGetSmsBtn and
            // onResetPwdBtn read back.
            private void onCountrySelected(Country country) {
                ((FindBackPwdBinding) binding).countryCodeText.setText(String.valueOf(country.code));
            }

            @Override
            public void onClick(View v) {
                // The method reference resolves to onCountrySelected on this anonymous listener.
                CountryPickerDialog selectCountry = CountryPickerDialog.newInstance(this::onCountrySelected);
                selectCountry.show(getSupportFragmentManager(), "country");
            }
        });
    }

    @Override
    protected void initData() {
        // The picker language follows the app locale: "zh" gives simplified Chinese and anything
        // else gives English. A failure only prints the stack trace, so the screen still opens.
        try {
            if ("zh".equals(LocaleManager.getInstance().getLanguage())) {
                Country.setLanguage(this, Language.SIMPLIFIED_CHINESE);
            } else {
                Country.setLanguage(this, Language.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 禁用提交按钮(默认情况下）
        ((FindBackPwdBinding) binding).resetPwdBtn.setAlpha(0.3f);
        ((FindBackPwdBinding) binding).resetPwdBtn.setEnabled(false);
        loadingDialog = new LoadingDialog(this);
        ((FindBackPwdBinding) binding).showPasswordCheck.setOnCheckedChangeListener(KeyListenerFactory.createCheckedListener(((FindBackPwdBinding) binding).passwordEdit));
        // Runs for 60000 ms and ticks every 1000 ms. Each tick shows whole seconds left (42500 ms
        // shows "42 s ") and tags the send button with 1, so onGetSmsBtn refuses a second request.
        countDownTimer = new SmsCountDownTimer(60000, 1000, new SmsCountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ((FindBackPwdBinding) binding).getSmsBtn.setClickable(false);
                ((FindBackPwdBinding) binding).countdownText.setText(millisUntilFinished / 1000 + " s ");
                ((FindBackPwdBinding) binding).getSmsBtn.setTag(1);
            }

            // Swaps the label back for the send button and resets the tag to 0, so a new code can
            // be requested.
            @Override
            public void onFinish() {
                ((FindBackPwdBinding) binding).countdownText.setVisibility(View.GONE);
                ((FindBackPwdBinding) binding).getSmsBtn.setVisibility(View.VISIBLE);
                ((FindBackPwdBinding) binding).getSmsBtn.setClickable(true);
                ((FindBackPwdBinding) binding).getSmsBtn.setTag(0);
            }
        });

        ((FindBackPwdBinding) binding).phoneEdit.addTextChangedListener(KeyListenerFactory.createTextWatcher(((FindBackPwdBinding) binding).resetPwdBtn, ((FindBackPwdBinding) binding).passwordEdit, ((FindBackPwdBinding) binding).phoneEdit, ((FindBackPwdBinding) binding).codeEdit));
        ((FindBackPwdBinding) binding).codeEdit.addTextChangedListener(KeyListenerFactory.createTextWatcher(((FindBackPwdBinding) binding).resetPwdBtn, ((FindBackPwdBinding) binding).passwordEdit, ((FindBackPwdBinding) binding).phoneEdit, ((FindBackPwdBinding) binding).codeEdit));
        ((FindBackPwdBinding) binding).passwordEdit.addTextChangedListener(KeyListenerFactory.createTextWatcher(((FindBackPwdBinding) binding).resetPwdBtn, ((FindBackPwdBinding) binding).passwordEdit, ((FindBackPwdBinding) binding).phoneEdit, ((FindBackPwdBinding) binding).codeEdit));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what Country.setLanguage set up in initData.
        Country.release();
    }

    public void onGetSmsBtn(View view) {
        // A null tag means no countdown has run yet. Only tag 1 blocks, with a toast saying a code
        // was already sent.
        if (((FindBackPwdBinding) binding).getSmsBtn.getTag() != null &&
                (int) ((FindBackPwdBinding) binding).getSmsBtn.getTag() == 1) {
            ToastUtils.showToast(context, R.string.common_sms_send);
            return;
        }

        // Phone is checked before country code, so an empty form reports the phone first.
        String phone = ((FindBackPwdBinding) binding).phoneEdit.getText().toString();
        final String countryCode = ((FindBackPwdBinding) binding).countryCodeText.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, R.string.common_phone_null);
            return;
        }

        if (StringUtils.isEmpty(countryCode)) {
            ToastUtils.showToast(context, R.string.country_code_null);
            return;
        }

        // The request is sent with MODIFY_PASSWORD. On error the server message is shown as given,
        // and the button stays usable because no countdown started.
        AccountApi.Companion.sendSmsCode(context, ModifyType.MODIFY_PASSWORD, phone, countryCode, new ResultCallback<ResultBean<Object>>() {
            @Override
            public void onError(int code, final String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultBean<Object> result) {
                // Hides the send button and shows the countdown label; onFinish reverses this.
                countDownTimer.start();
                ((FindBackPwdBinding) binding).getSmsBtn.setVisibility(View.GONE);
                ((FindBackPwdBinding) binding).countdownText.setVisibility(View.VISIBLE);
                ToastUtils.showToast(context, R.string.common_sms_have_send);
            }
        });
    }

    public void onResetPwdBtn(View view) {
        // Checks run in order: phone empty, password empty, password rule, code empty. The first
        // failure shows its toast and stops.
        final String phone = ((FindBackPwdBinding) binding).phoneEdit.getText().toString();
        final String password = ((FindBackPwdBinding) binding).passwordEdit.getText().toString();
        final String verifyCode = ((FindBackPwdBinding) binding).codeEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, R.string.common_phone_null);
            return;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(context, R.string.common_password_not_null);
            return;
        }

        // PasswordValidator holds the rule; a password that fails it gets the password-length
        // message.
        if (!PasswordValidator.isValid(password)) {
            ToastUtils.showToast(context, R.string.common_password_length);
            return;
        }

        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(context, R.string.common_phone_code_not_null);
            return;
        }

        // For country code "86" the account id is the bare phone. Any other code is joined with a
        // hyphen, so code "44" and phone "7000" give "44-7000".
        String accessId = phone;
        if (!"86".equals(((FindBackPwdBinding) binding).countryCodeText.getText().toString())) {
            accessId = ((FindBackPwdBinding) binding).countryCodeText.getText().toString() + "-" + phone;
        }

        resetPassword(accessId, password, verifyCode);
    }

    private void resetPassword(final String phone, final String password, final String verifyCode) {
        // The loading dialog stays up until one of the two callbacks cancels it.
        loadingDialog.show();
        // Sends the new password with the SMS code as proof (VerifyType.BY_SMS). The parameter
        // named phone holds the account id built above.
        AccountApi.Companion.resetPassword(context, VerifyType.BY_SMS, password, phone, verifyCode, new ResultCallback<ResultBean<Object>>() {
            @Override
            public void onError(int code, final String message) {
                loadingDialog.cancel();
                ToastUtils.showText(context, message);
            }

            @Override
            public void onSuccess(ResultBean<Object> result) {
                loadingDialog.cancel();
                ToastUtils.showToast(context, R.string.public_find_back_pwd_reset_success);
                // RESULT_OK tells the caller that the reset succeeded before this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
