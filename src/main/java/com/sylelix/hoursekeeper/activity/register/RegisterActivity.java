package com.sylelix.hoursekeeper.activity.register;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import common.PasswordValidator;
import common.StringUtils;
import common.SmsCountDownTimer;
import common.ToastUtils;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPickerDialog;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.MainActivity;
import com.sylelix.hoursekeeper.activity.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.util.DeviceInfo;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.web.WebViewActivity;

import config.LocaleManager;
import account.AccountApiHolder;
import callback.ResultCallback;
import verify.ModifyType;
import userbinding.RegisterBinding;

/**
 * Register account
 *
 */
public class RegisterActivity extends BaseAntsActivity<RegisterBinding> {

    public static final String EXTRA_REGISTER_TYPE="register_type";
    public static final String EXTRA_WX_ACCESS_TOKEN ="wx_accesstoken";
    public static final String EXTRA_WX_OPENID ="wx_openid";

    // 1: normal registration, 3: WeChat registration
    private int registerType = 1;
    private String wxAccessToken, wxOpenId;


    SmsCountDownTimer countDownTimer;

    private LoadingDialog loadingDialog;

    @Override
    protected RegisterBinding createBinding() {
        return RegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean shouldShowTitleBar() {
        return false;
    }
    @Override
    protected void initListeners() {

        binding.closeButton.setOnClickListener(this::closeActivity);

        binding.passwordToggle.setOnCheckedChangeListener(KeyListenerFactory.passwordToggleListener(binding.passwordEdit));

        binding.serviceLink.setOnClickListener(this::openServiceAgreement);

        //Monitor registration button disabling
        binding.phoneEdit.addTextChangedListener(KeyListenerFactory.buttonStateWatcher(binding.registerButton, binding.passwordEdit,binding.smsCodeEdit, binding.phoneEdit));
        binding.smsCodeEdit.addTextChangedListener(KeyListenerFactory.buttonStateWatcher(binding.registerButton, binding.passwordEdit,binding.smsCodeEdit, binding.phoneEdit));
        binding.passwordEdit.addTextChangedListener(KeyListenerFactory.buttonStateWatcher(binding.registerButton, binding.passwordEdit,binding.smsCodeEdit, binding.phoneEdit));


        binding.countryCodeText.setOnClickListener(this::showCountryPicker);
    }

    @Override
    protected void initData() {
        // Country data is loaded in Chinese only when the app language is exactly "zh"; any other
        // value falls back to English. A load failure is only logged, so the picker may have no
        // data.
        try{
            if("zh".equals(LocaleManager.getInstance().getLanguage())){
                Country.load(this, Language.SIMPLIFIED_CHINESE);
            }else {
                Country.load(this, Language.ENGLISH);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Starts disabled and dimmed; the text watchers decide when it becomes usable.
        binding.registerButton.setAlpha(0.3F);
        binding.registerButton.setEnabled(false);
        if(getIntent()!=null){
            // Defaults to normal registration when the extra is absent; only type 3 takes the
            // WeChat path in doRegister.
            registerType = getIntent().getIntExtra(EXTRA_REGISTER_TYPE,1);
            wxAccessToken = getIntent().getStringExtra(EXTRA_WX_ACCESS_TOKEN);
            wxOpenId=getIntent().getStringExtra(EXTRA_WX_OPENID);
        }

        loadingDialog=new LoadingDialog(this);

        // Runs for 60000 ms with ticks every 1000 ms; the label shows whole seconds, so for
        // example 42500 ms remaining displays as "42 s ".
        countDownTimer=new SmsCountDownTimer(60*1000,1000, new SmsCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long time) {
                // Set on each tick rather than once at start, so the button stays unclickable for
                // the whole countdown.
                binding.getSmsButton.setClickable(false);
                long timeLast=time/1000;
                binding.countdownText.setText(timeLast+" s ");
                binding.getSmsButton.setTag(1);
            }

            @Override
            public void onFinish() {
                binding.countdownText.setVisibility(View.GONE);
                binding.getSmsButton.setVisibility(View.VISIBLE);
                binding.getSmsButton.setClickable(true);
                binding.getSmsButton.setTag(0);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here to balance the load in initData.
        Country.release();
    }

    private void closeActivity(View view) {
        finish();
    }


    public void onGetSmsBtn(View view){

        // Tag 1 is set on every tick while the countdown runs and reset to 0 when it finishes, so
        // a second request is refused until the 60 seconds pass.
        if(binding.getSmsButton.getTag()!=null && ((int)binding.getSmsButton.getTag())==1){
            ToastUtils.show(context, R.string.common_sms_send);
            return;
        }

        String phoneNumber=binding.phoneEdit.getText().toString();
        String countryCode=binding.countryCodeText.getText().toString();
        if(StringUtils.isEmpty(phoneNumber)){
            ToastUtils.show(context, R.string.common_phone_null);
            return;
        }if(StringUtils.isEmpty(countryCode)){
            ToastUtils.show(context, R.string.country_code_null);
            return;
        }

        AccountApiHolder.AccountApi.sendSmsCode(context, ModifyType.REGISTER, phoneNumber,countryCode, new ResultCallback<ResultBean<Object>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultBean<Object> result) {
                ToastUtils.show(context, R.string.common_sms_have_send);
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button available for an immediate retry.
                countDownTimer.start();

                binding.getSmsButton.setVisibility(View.GONE);
                binding.countdownText.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onRegisterBtn(View view){

        String userName=binding.phoneEdit.getText().toString();
        String password=binding.passwordEdit.getText().toString();
        String smsCode=binding.smsCodeEdit.getText().toString();

        boolean agree =binding.agreeCheckBox.isChecked();

        // Checks run in this order and stop at the first failure, so only one message is shown at
        // a time.
        if(StringUtils.isEmpty(userName)){
            ToastUtils.show(context, R.string.common_phone_null);
            return;
        }
        if(StringUtils.isEmpty(password)){
            ToastUtils.show(context, R.string.common_password_not_null);
            return;
        }

        if(!PasswordValidator.isValid(password)){
            ToastUtils.show(context, R.string.common_password_length);
            return;
        }

        if(StringUtils.isEmpty(smsCode)){
            ToastUtils.show(context, R.string.common_phone_code_not_null);
            return;
        }

        if(!agree){
            AlertDialogBuilder.with(this).setSingleButton(true)
                    .setMessage(getString(R.string.public_register_must_agree_service_tip))
                    .show();
            return;
        }

        // Numbers outside mainland China are sent as "<country code>-<phone>"
        if(!"86".equals(binding.countryCodeText.getText().toString())){
            userName = binding.countryCodeText.getText().toString()+"-"+userName;
        }

        doRegister(userName,password,smsCode);
    }


    /**
     * Register
     */
    private void doRegister(String phone,String password,String smsCode){
        loadingDialog.show();

        // The WeChat path also sends the access token and open id read from the intent; either may
        // be null if the extras were not supplied.
        if(registerType==3){
            AccountApiHolder.AccountApi.registerWithWechat(context, phone, password,
                    smsCode, wxAccessToken,wxOpenId, DeviceInfo.getDeviceId(getApplicationContext()),DeviceInfo.getDeviceName(getApplicationContext()), new ResultCallback<ResultBean<UserInfo>>() {
                        @Override
                        public void onFailure(int errorNo, String errorMsg) {
                            // Both callbacks cancel the loading dialog first, so it closes whether
                            // the request succeeds or fails.
                            loadingDialog.cancel();
                            ToastUtils.showText(context,errorMsg);
                        }

                        @Override
                        public void onSuccess(ResultBean<UserInfo> result) {
                            loadingDialog.cancel();
                            // The returned user data is stored before MainActivity opens, and this
                            // screen finishes so Back does not return to registration.
                            AntsApplication.o().z(result.getData());
                            ToastUtils.show(context, R.string.public_register_success_tip);
                            openActivity(MainActivity.class);
                            finish();
                        }
                    });
        }else{
            AccountApiHolder.AccountApi.register(context, phone, password,
                    smsCode, DeviceInfo.getDeviceId(getApplicationContext()),DeviceInfo.getDeviceName(getApplicationContext()), new ResultCallback<ResultBean<UserInfo>>() {
                        @Override
                        public void onFailure(int errorNo, String errorMsg) {
                            loadingDialog.cancel();
                            ToastUtils.showText(context,errorMsg);
                        }

                        @Override
                        public void onSuccess(ResultBean<UserInfo> result) {
                            loadingDialog.cancel();
                            AntsApplication.o().z(result.getData());
                            ToastUtils.show(context, R.string.public_register_success_tip);
                            openActivity(MainActivity.class);
                            finish();
                        }
                    });
        }
    }

    private void openServiceAgreement(View view) {
        Intent intent=new Intent(context,WebViewActivity.class);
        intent.putExtra("KEY_URL",LocaleManager.getServiceUrl());
        intent.putExtra("title_name",getString(R.string.register_service));
        startActivity(intent);
    }

    private void onCountrySelected(Country country) {
        // Stores only the numeric code, with no plus sign, which is the form the "86" comparison
        // in onRegisterBtn expects.
        binding.countryCodeText.setText(String.valueOf(country.code));

    }


    //Pick country code
    private void showCountryPicker(View v) {

        RegisterActivity activity=this;

        CountryPickerDialog.newInstance((Country country) -> {
                    activity.onCountrySelected(country);
                }).show(getSupportFragmentManager(), "country");
    }

}
