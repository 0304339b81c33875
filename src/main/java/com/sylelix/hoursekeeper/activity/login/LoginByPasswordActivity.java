/*
 * Logs in with phone, password and a selectable country code. initData fills the form from the
 * saved "access_phone" preference and starts the login button dimmed and disabled. onLoginBtn
 * checks the fields and calls loginByPassword. On success it saves the country code and user info,
 * then replaces the task with MainActivity.
 */
package com.sylelix.hoursekeeper.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import utils.PrefsUtils;
import utils.StringUtils;
import utils.ToastUtils;

import manager.LocaleManager;

import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPickerDialog;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.MainActivity;
import com.sylelix.hoursekeeper.activity.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.activity.forget.FindBackPwdActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.TipDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;

import api.AccountApi;
import callback.ResultCallback;
import databinding.LoginByPasswordBinding;

public class LoginByPasswordActivity extends BaseAntsActivity<LoginByPasswordBinding> {
    private LoadingDialog loadingDialog;
    private TipDialog tipDialog;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected LoginByPasswordBinding createBinding() {
        return LoginByPasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.backBtn.setOnClickListener(this::onBackClick);
        binding.showPasswordCheck.setOnCheckedChangeListener(KeyListenerFactory.createCheckedListener(binding.passwordEdit));
        // Both fields get a watcher built from the same login button and both edits, so an edit in
        // either field passes the full set.
        binding.phoneEdit.addTextChangedListener(KeyListenerFactory.createTextWatcher(binding.loginBtn, binding.phoneEdit, binding.passwordEdit));
        binding.passwordEdit.addTextChangedListener(KeyListenerFactory.createTextWatcher(binding.loginBtn, binding.phoneEdit, binding.passwordEdit));
        binding.countryCodeText.setOnClickListener(this::onCountryClick);
    }

    @Override
    protected void initData() {
        // "zh" selects simplified Chinese picker names and any other language selects English.
        // Errors are only printed.
        try {
            if ("zh".equals(LocaleManager.getInstance().getLanguage())) {
                Country.setLanguage(this, Language.SIMPLIFIED_CHINESE);
            } else {
                Country.setLanguage(this, Language.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = new LoadingDialog(this);
        tipDialog = new TipDialog(this);
        // The login button starts dimmed and disabled.
        binding.loginBtn.setAlpha(0.3f);
        binding.loginBtn.setEnabled(false);
        // A stored value such as "44-7000" splits into country code "44" and phone "7000". A value
        // without a hyphen, including the empty default, goes into the phone field with country
        // code "86".
        String phone = PrefsUtils.get(this, "access_phone", "");
        if (StringUtils.isNotEmpty(phone) && phone.contains("-")) {
            binding.countryCodeText.setText(phone.split("-")[0]);
            binding.phoneEdit.setText(phone.split("-")[1]);
        } else {
            binding.phoneEdit.setText(phone);
            binding.countryCodeText.setText("86");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.cancel();
        tipDialog.dismiss();
        // Pairs with Country.setLanguage in initData.
        Country.release();
    }

    private void onCountrySelected(Country country) {
        binding.countryCodeText.setText(String.valueOf(country.code));
    }

    private void onCountryClick(View view) {
        CountryPickerDialog selectCountry = CountryPickerDialog.newInstance(this::onCountrySelected);
        selectCountry.show(getSupportFragmentManager(), "country");
    }

    public void onForgetPwd(View view) {
        openActivity(FindBackPwdActivity.class);
    }

    public void onLoginBtn(View view) {
        String phone = binding.phoneEdit.getText().toString();
        String password = binding.passwordEdit.getText().toString();
        String countryCode = binding.countryCodeText.getText().toString();
        // Checks run in order: phone, country code, password. The first empty one shows its toast
        // and stops. Unlike the password reset screen, no password rule is applied here.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, R.string.common_phone_null);
            return;
        }

        if (StringUtils.isEmpty(countryCode)) {
            ToastUtils.showToast(context, R.string.country_code_null);
            return;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(context, R.string.common_password_not_null);
            return;
        }

        loginByPassword(phone, password, countryCode);
    }

    private void loginByPassword(String phone, String password, String countryCode) {
        loadingDialog.show();
        // Phone and country code are sent as separate values, whereas the password reset screen
        // joins them into one id.
        AccountApi.Companion.loginByPassword(this, phone, password, countryCode, new ResultCallback<UserInfo>() {
            @Override
            public void onError(int code, final String message) {
                loadingDialog.cancel();
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(final UserInfo userInfo) {
                loadingDialog.cancel();
                // The code is read from the label at success time and saved under "country_code",
                // separate from "access_phone".
                PrefsUtils.put(context, "country_code", binding.countryCodeText.getText().toString());
                AntsApplication.getInstance().saveUserInfo(userInfo);
                tipDialog.show(getResources().getString(R.string.public_login_success_tip));
                Intent intent = new Intent(LoginByPasswordActivity.this, MainActivity.class);
                // Clears the back stack so Back from MainActivity does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
