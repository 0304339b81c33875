/*
 * Runs a password-reset screen: the user picks a country code, asks for an SMS code, then submits
 * the phone number, a new password and the code. initView sets up the country picker, a dimmed and
 * disabled submit button, a password visibility toggle, a 60-second resend countdown, and watchers
 * on the three inputs. onGetSmsBtn and onResetPwdBtn make the two server calls. The resend
 * button's tag is state shared by the countdown and onGetSmsBtn: 1 while counting blocks another
 * request, and 0 afterwards allows one.
 */
package com.sylelix.hoursekeeper.business.account.findback;

import android.view.View;
import android.widget.Toast;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.CountdownHelper;
import com.sylelix.base.core.util.PasswordValidator;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.countrypicker.CountryPicker;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.AccountFindbackPwdActivityBinding;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.network_request.api.UserService;
import com.sylelix.network_request.type.AccountAction;
import com.sylelix.network_request.type.LoginType;

import io.reactivex.rxjava3.functions.Consumer;

public class FindBackPwdActivity extends BaseAntsActivity<AccountFindbackPwdActivityBinding> {

    /**
     * Created in initView and started only after the server accepts an SMS request. Its callbacks
     * drive the resend button and the seconds label.
     */
    private CountdownHelper countDownTimer;
    private LoadingDialog loadingDialog;

    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();

        mDataBinding.backButton.setOnClickListener(view -> finish());
        mDataBinding.countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryPicker picker = CountryPicker.newInstance(country -> {
                    // The picked country's code replaces the field text as a string, for example
                    // 44 becomes "44". That text later feeds the SMS request and the
                    // foreign-number check.
                    mDataBinding.countryCode.setText(String.valueOf(country.code));
                });
                picker.show(getSupportFragmentManager(), "country");
            }
        });
    }

    @Override
    protected void initView() {
        try {
            // The picker language follows the app language: "zh" selects simplified Chinese, and
            // any other value, including null, selects English. An exception here is only printed,
            // so the screen still opens.
            if ("zh".equals(GlobalApplication.getInstance().getLanguage())) {
                CountryPicker.init(this, Language.SIMPLIFIED_CHINESE);
            } else {
                CountryPicker.init(this, Language.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDataBinding.registerBtn.setAlpha(0.3f);
        mDataBinding.registerBtn.setEnabled(false);
        loadingDialog = new LoadingDialog(this);

        // 是否显示密码
        mDataBinding.passwordUndisplayCheckbox
                .setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordInput));

        // Counts down 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, for
        // example 59000 ms prints "59 s ", and tags the button 1 so onGetSmsBtn refuses another
        // request.
        countDownTimer = new CountdownHelper(60 * 1000, 1000, new CountdownHelper.TickListener() {
            @Override
            public void onFinish() {
                // When time runs out, the label is hidden, the button becomes clickable again and
                // its tag resets to 0, so a new code can be requested.
                mDataBinding.phoneGetCodeText.setVisibility(View.GONE);
                mDataBinding.phoneGetCode.setVisibility(View.VISIBLE);
                mDataBinding.phoneGetCode.setClickable(true);
                mDataBinding.phoneGetCode.setTag(0);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mDataBinding.phoneGetCode.setClickable(false);
                mDataBinding.phoneGetCodeText.setText(millisUntilFinished / 1000 + " s ");
                mDataBinding.phoneGetCode.setTag(1);
            }
        });
        // Each of the three inputs gets its own watcher over the same button and the same three
        // fields, so an edit in any one of them re-checks the whole set.
        mDataBinding.phoneInput.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(
                mDataBinding.registerBtn,
                mDataBinding.passwordInput, mDataBinding.phoneInput, mDataBinding.phoneCode));
        mDataBinding.phoneCode.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(
                mDataBinding.registerBtn,
                mDataBinding.passwordInput, mDataBinding.phoneInput, mDataBinding.phoneCode));

        mDataBinding.passwordInput.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(
                mDataBinding.registerBtn,
                mDataBinding.passwordInput, mDataBinding.phoneInput, mDataBinding.phoneCode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with CountryPicker.init in initView.
        CountryPicker.destroy();
    }

    public void onGetSmsBtn(View view) {
        // A tag of 1 means a countdown is running, so the user is told a code was already sent and
        // no request is made. A null tag, as before the first countdown, falls through.
        if (mDataBinding.phoneGetCode.getTag() != null
                && (int) mDataBinding.phoneGetCode.getTag() == 1) {
            ToastUtils.showToast(mActivity, R.string.common_sms_send);
            return;
        }

        String phone = mDataBinding.phoneInput.getText().toString();
        String countryCode = mDataBinding.countryCode.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, R.string.common_phone_null);
            return;
        }

        if (StringUtils.isEmpty(countryCode)) {
            ToastUtils.showToast(mActivity, R.string.country_code_null);
            return;
        }
        // The countdown starts, and the label replaces the button, only after the server reports
        // success. On error the button stays as it was and the error message is toasted.
        UserService.changePassword(mActivity, AccountAction.MODIFY_PASSWORD, phone, countryCode)
                .subscribe((Consumer<ResultBean<Object>>) tResultBean -> {
                    countDownTimer.start();
                    mDataBinding.phoneGetCode.setVisibility(View.GONE);
                    mDataBinding.phoneGetCodeText.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(mActivity, R.string.common_sms_have_send);
                }, (Consumer<Throwable>) throwable -> {
                    Toast.makeText(mActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    public void onResetPwdBtn(View view) {
        String phone = mDataBinding.phoneInput.getText().toString();
        String password = mDataBinding.passwordInput.getText().toString();
        String phoneCode = mDataBinding.phoneCode.getText().toString();
        // Checks run in a fixed order: empty phone, empty password, password length, empty code.
        // The first failure shows its message and stops.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, R.string.common_phone_null);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(mActivity, R.string.common_password_not_null);
            return;
        }
        if(!PasswordValidator.isValidLength(password)){
            ToastUtils.showToast(mActivity, R.string.common_password_length);
            return;
        }
        if (StringUtils.isEmpty(phoneCode)) {
            ToastUtils.showToast(mActivity, R.string.common_phone_code_not_null);
            return;
        }
        // Any country code other than "86" is sent joined to the number with a dash, for example
        // "44" and "7700900" give "44-7700900". With "86", the bare number is sent.
        boolean isForeign = !"86".equals(mDataBinding.countryCode.getText().toString());

        resetPassword(
                isForeign ? mDataBinding.countryCode.getText().toString() + "-" + phone : phone,
                password, phoneCode);

    }

    @Override
    protected AccountFindbackPwdActivityBinding setViewBinding() {
        return AccountFindbackPwdActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * The dialog is shown before the request and cancelled on both outcomes. On success RESULT_OK
     * is set before finish, so a caller that started this screen for a result can see the reset
     * worked.
     */
    private void resetPassword(String phone, String password, String code) {
        loadingDialog.show();
        UserService.bindAccount(mActivity, LoginType.BY_SMS, password, phone, code)
                .subscribe((Consumer<ResultBean<Object>>) tResultBean -> {
                    loadingDialog.cancel();
                    ToastUtils.showToast(mActivity, R.string.public_find_back_pwd_reset_success);
                    setResult(RESULT_OK);
                    finish();
                }, (Consumer<Throwable>) throwable -> {
                    loadingDialog.cancel();
                    ToastUtils.showToast(mActivity, throwable.getMessage());
                });
    }
}
