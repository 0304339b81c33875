/*
 * Runs the phone-and-password login screen. initView restores the last number saved under
 * "access_phone", splitting a "code-number" value between the country field and the phone field,
 * and starts the login button dimmed and disabled. onLoginBtn validates the fields and calls
 * login. On success, login saves the chosen country code and the user, then restarts MainActivity
 * in a fresh task. The country picker is initialised in initView and destroyed in onDestroy.
 */
package com.sylelix.hoursekeeper.business.account.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.countrypicker.CountryPicker;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.AccountLoginPasswordActivityBinding;
import com.sylelix.hoursekeeper.business.account.findback.FindBackPwdActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.TipDialog;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.network_request.api.UserService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.functions.Consumer;

public class LoginByPasswordActivity extends BaseAntsActivity<AccountLoginPasswordActivityBinding> {

    private LoadingDialog loadingDialog;
    private TipDialog tipDialog;

    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    protected void initListener() {
        mDataBinding.ivBack.setOnClickListener(view -> {
            finish();
        });
        // 是否显示密码
        mDataBinding.passwordUndisplayCheckbox
                .setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordInput));
        // Both inputs get a watcher over the same button and the same two fields, so editing
        // either one re-checks both.
        mDataBinding.phoneInput.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(mDataBinding.loginBtn,
                mDataBinding.phoneInput, mDataBinding.passwordInput));
        mDataBinding.passwordInput.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(mDataBinding.loginBtn,
                mDataBinding.phoneInput, mDataBinding.passwordInput));
        mDataBinding.countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryPicker picker = CountryPicker.newInstance(country -> {
                    // The picked country's numeric code replaces the field's text, for example 1
                    // becomes "1".
                    mDataBinding.countryCode.setText(String.valueOf(country.code));
                });
                picker.show(getSupportFragmentManager(), "country");
            }
        });
    }

    @Override
    protected void initView() {
        try {
            // "zh" selects the simplified Chinese picker, and anything else, including null,
            // selects English. Exceptions are printed and the screen carries on.
            if ("zh".equals(GlobalApplication.getInstance().getLanguage())) {
                CountryPicker.init(this, Language.SIMPLIFIED_CHINESE);
            } else {
                CountryPicker.init(this, Language.ENGLISH);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        loadingDialog = new LoadingDialog(this);
        tipDialog = new TipDialog(this);
        mDataBinding.loginBtn.setAlpha(0.3f);
        mDataBinding.loginBtn.setEnabled(false);

        String phone = SpUtil.getString(this, "access_phone", "");
        // A stored value with a dash is read as "code-number": "44-7700900" puts "44" in the code
        // field and "7700900" in the phone field. Without a dash, the whole value is the phone and
        // the code defaults to "86". An empty value leaves the phone blank.
        if (StringUtils.isNotEmpty(phone) && phone.contains("-")) {
            mDataBinding.countryCode.setText(phone.split("-")[0]);
            mDataBinding.phoneInput.setText(phone.split("-")[1]);
        } else {
            mDataBinding.phoneInput.setText(phone);
            mDataBinding.countryCode.setText("86");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.cancel();
        tipDialog.dismiss();
        CountryPicker.destroy();
    }

    public void onForgetPwd(View view) {
        startActivity(FindBackPwdActivity.class);
    }

    public void onLoginBtn(View view) {
        String phone = mDataBinding.phoneInput.getText().toString();
        String password = mDataBinding.passwordInput.getText().toString();
        String countryCode = mDataBinding.countryCode.getText().toString();
        // Checks run phone, then country code, then password, and the first empty one shows its
        // message and stops. Unlike the reset screen, no password length check is made here.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, R.string.common_phone_null);
            return;
        }
        if (StringUtils.isEmpty(countryCode)) {
            ToastUtils.showToast(mActivity, R.string.country_code_null);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(mActivity, R.string.common_password_not_null);
            return;
        }

        login(phone, password, countryCode);
    }

    private void login(String phone, String password, String countryCode) {
        loadingDialog.show();
        // The phone and the country code go to the server as separate arguments, not joined with a
        // dash.
        UserService.loginByPassword(this, phone, password, countryCode).subscribe((Consumer<UserInfo>) userInfo -> {
            loadingDialog.cancel();
            // Stores the country field's current text under "country_code" once the login has
            // succeeded.
            SpUtil.put(this, "country_code", mDataBinding.countryCode.getText().toString());
            AntsApplication.getInstance().saveUserInfo(userInfo);
            tipDialog.showSuccess(getResources().getString(R.string.public_login_success_tip));
            // 跳转主页面
            Intent intent = new Intent(LoginByPasswordActivity.this, MainActivity.class);
            // Clearing the task makes MainActivity the only activity in it, so going back from it
            // cannot reach either login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            MobclickAgent.onProfileSignIn(userInfo.getId());
            finish();
        }, (Consumer<Throwable>) e -> {
            loadingDialog.cancel();
            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected AccountLoginPasswordActivityBinding setViewBinding() {
        return AccountLoginPasswordActivityBinding.inflate(getLayoutInflater());
    }
}
