/*
 * Registers a phone-number account, either plainly or together with WeChat login data passed in
 * the intent. initView reads the register type and WeChat values, loads the country picker in the
 * UI language, and sets up the loading dialog and a 60-second SMS countdown. initListener wires
 * the buttons and keeps the register button tied to the three input fields. onGetSmsBtn requests a
 * code and starts the countdown, with phoneGetCode's tag marking a running countdown.
 * onRegisterBtn validates the inputs and prefixes non-86 numbers with their country code.
 * doRegister then calls the endpoint matching registerType, saves the returned user and opens
 * MainActivity.
 */
package com.sylelix.hoursekeeper.business.account.register;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.CountdownHelper;
import com.sylelix.base.core.util.PasswordValidator;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPicker;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.AccountRegistActivityBinding;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.library.util.LocationPrefs;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.type5.web.WebViewActivity;
import com.sylelix.network_request.api.UserService;
import com.sylelix.network_request.type.AccountAction;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Register account
 *
 */
public class RegisterActivity extends BaseAntsActivity<AccountRegistActivityBinding> {

    /**
     * Extra keys that callers put into the intent; initView reads all three.
     */
    public static final String EXTRA_REGISTER_TYPE="register_type";
    public static final String EXTRA_WX_ACCESS_TOKEN ="wx_accesstoken";
    public static final String EXTRA_WX_OPENID ="wx_openid";

    // 1: normal registration, 3: WeChat registration
    private int registerType = 1;
    /**
     * Read from the intent and sent only when registerType is 3.
     */
    private String wxAccessToken, wxOpenId;


    /**
     * Runs for 60 s with 1 s ticks; it is started only after an SMS request succeeds.
     */
    CountdownHelper countDownTimer;

    private LoadingDialog loadingDialog;

    @Override
    protected AccountRegistActivityBinding setViewBinding() {
        return AccountRegistActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean isNeedLogin() {
        return false;
    }
    @Override
    protected void initListener() {

        mDataBinding.ivBack.setOnClickListener(this::closeActivity);

        // The checkbox toggles whether passwordInput shows its text.
        mDataBinding.passwordUndisplayCheckbox.setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordInput));

        mDataBinding.btnService.setOnClickListener(this::openServiceAgreement);

        // The two buttons are wired here as well as by the layout's android:onClick.
        mDataBinding.phoneGetCode.setOnClickListener(this::onGetSmsBtn);
        mDataBinding.registerBtn.setOnClickListener(this::onRegisterBtn);

        //Monitor registration button disabling
        mDataBinding.phoneInput.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(mDataBinding.registerBtn, mDataBinding.passwordInput,mDataBinding.phoneCode, mDataBinding.phoneInput));
        // All three fields get the same kind of watcher, and each watcher checks every field, so
        // an edit in any one of them re-evaluates the register button.
        mDataBinding.phoneCode.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(mDataBinding.registerBtn, mDataBinding.passwordInput,mDataBinding.phoneCode, mDataBinding.phoneInput));
        mDataBinding.passwordInput.addTextChangedListener(InputWidgets.createRequiredFieldWatcher(mDataBinding.registerBtn, mDataBinding.passwordInput,mDataBinding.phoneCode, mDataBinding.phoneInput));


        mDataBinding.countryCode.setOnClickListener(this::showCountryPicker);
    }

    @Override
    protected void initView() {
        try{
            // "zh" selects Simplified Chinese country names and any other language selects
            // English. An init failure is printed and ignored, so the screen still opens.
            if("zh".equals(GlobalApplication.getInstance().getLanguage())){
                CountryPicker.init(this, Language.SIMPLIFIED_CHINESE);
            }else {
                CountryPicker.init(this, Language.ENGLISH);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The button starts dimmed and disabled until the field watchers enable it.
        mDataBinding.registerBtn.setAlpha(0.3F);
        mDataBinding.registerBtn.setEnabled(false);
        if(getIntent()!=null){
            // Defaults to 1 when the extra is missing, so any value other than 3 leads to plain
            // registration in doRegister.
            registerType = getIntent().getIntExtra(EXTRA_REGISTER_TYPE,1);
            wxAccessToken = getIntent().getStringExtra(EXTRA_WX_ACCESS_TOKEN);
            wxOpenId=getIntent().getStringExtra(EXTRA_WX_OPENID);
        }

        loadingDialog=new LoadingDialog(this);

        // onTick shows the remaining whole seconds and sets the tag to 1. onFinish restores the
        // button, sets the tag to 0 and lets a new code be requested.
        countDownTimer=new CountdownHelper(60*1000,1000, new CountdownHelper.TickListener() {
            @Override
            public void onTick(long time) {
                mDataBinding.phoneGetCode.setClickable(false);
                // Integer division truncates, so 45999 ms shows "45 s ".
                long timeLast=time/1000;
                mDataBinding.phoneGetCodeText.setText(timeLast+" s ");
                mDataBinding.phoneGetCode.setTag(1);
            }

            @Override
            public void onFinish() {
                mDataBinding.phoneGetCodeText.setVisibility(View.GONE);
                mDataBinding.phoneGetCode.setVisibility(View.VISIBLE);
                mDataBinding.phoneGetCode.setClickable(true);
                mDataBinding.phoneGetCode.setTag(0);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here to balance the load in initView.
        CountryPicker.destroy();
    }

    private void closeActivity(View view) {
        finish();
    }


    public void onGetSmsBtn(View view){

        // A tag of 1 means a countdown is running, so a second send is refused. A null tag, before
        // any send, or a tag of 0 passes.
        if(mDataBinding.phoneGetCode.getTag()!=null && ((int)mDataBinding.phoneGetCode.getTag())==1){
            ToastUtils.show(mActivity, R.string.common_sms_send);
            return;
        }

        String phoneNumber=mDataBinding.phoneInput.getText().toString();
        String countryCode=mDataBinding.countryCode.getText().toString();
        // The phone number is checked before the country code, so an empty phone is reported
        // first.
        if(StringUtils.isEmpty(phoneNumber)){
            ToastUtils.show(mActivity, R.string.common_phone_null);
            return;
        }if(StringUtils.isEmpty(countryCode)){
            ToastUtils.show(mActivity, R.string.country_code_null);
            return;
        }
        // Sends the REGISTER-purpose SMS code (user/sms); the country code is joined to the number
        // the same way as for the register call.
        UserService.changePassword(mActivity, AccountAction.REGISTER, phoneNumber,countryCode).subscribe((Consumer<ResultBean<Object>>) result -> {
                ToastUtils.show(mActivity, R.string.common_sms_have_send);
                // The countdown and the button-to-text swap happen only on success; after an error
                // the button stays visible and can be pressed again.
                countDownTimer.start();

                mDataBinding.phoneGetCode.setVisibility(View.GONE);
                mDataBinding.phoneGetCodeText.setVisibility(View.VISIBLE);
        }, (Consumer<Throwable>) e -> {
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
        });
    }

    public void onRegisterBtn(View view){

        String userName=mDataBinding.phoneInput.getText().toString();
        String password=mDataBinding.passwordInput.getText().toString();
        String smsCode=mDataBinding.phoneCode.getText().toString();

        // The agreement is checked only after every field check passes, so field errors are
        // reported before the agreement dialog.
        boolean agree =mDataBinding.serviceCheck.isChecked();

        if(StringUtils.isEmpty(userName)){
            ToastUtils.show(mActivity, R.string.common_phone_null);
            return;
        }
        if(StringUtils.isEmpty(password)){
            ToastUtils.show(mActivity, R.string.common_password_not_null);
            return;
        }

        // The allowed length is whatever PasswordValidator.isValidLength accepts.
        if(!PasswordValidator.isValidLength(password)){
            ToastUtils.show(mActivity, R.string.common_password_length);
            return;
        }

        if(StringUtils.isEmpty(smsCode)){
            ToastUtils.show(mActivity, R.string.common_phone_code_not_null);
            return;
        }

        if(!agree){
            AlertDialog2.create(mActivity).setSingleButton(true)
                    .setMessage(getString(R.string.public_register_must_agree_service_tip))
                    .show();
            return;
        }

        // Numbers outside mainland China are sent as "<country code>-<phone>"
        if(!"86".equals(mDataBinding.countryCode.getText().toString())){
            // For example, code "44" with phone "7700" becomes "44-7700", while code "86" keeps
            // the bare "7700".
            userName = mDataBinding.countryCode.getText().toString()+"-"+userName;
        }

        doRegister(userName,password,smsCode);
    }


    /**
     * Register
     */
    private void doRegister(String phone,String password,String smsCode){
        // Every success and error callback below cancels this dialog, so it never stays open after
        // a reply.
        loadingDialog.show();

        // userAddress / userAddressCode of user/register: the location last stored on this phone.
        String userAddress = LocationPrefs.getLocationAddress(getApplicationContext());
        String userAddressCode = LocationPrefs.getLocationCode(getApplicationContext());

        // Type 3 also sends the WeChat access token and open id taken from the intent; every other
        // type uses the plain register call.
        if(registerType==3){
            UserService.registerWithWeChat(mActivity, phone, password,
                    smsCode, wxAccessToken,wxOpenId, userAddress,userAddressCode).subscribe((Consumer<UserInfo>) userInfo -> {
                            loadingDialog.cancel();
                            // The user is saved before MainActivity opens, and finish() then
                            // closes this screen so Back does not return to it.
                            AntsApplication.getInstance().saveUserInfo(userInfo);
                            ToastUtils.show(mActivity, R.string.public_register_success_tip);
                            startActivity(MainActivity.class);
                            finish();
                    }, (Consumer<Throwable>) e -> {
                            loadingDialog.cancel();
                            ToastUtils.showToast(mActivity,e.getMessage());
                    });
        }else{
            UserService.register(mActivity, phone, password,
                    smsCode, userAddress,userAddressCode).subscribe((Consumer<UserInfo>) userInfo -> {
                            loadingDialog.cancel();
                            AntsApplication.getInstance().saveUserInfo(userInfo);
                            ToastUtils.show(mActivity, R.string.public_register_success_tip);
                            startActivity(MainActivity.class);
                            finish();
                    }, (Consumer<Throwable>) e -> {
                            loadingDialog.cancel();
                            ToastUtils.showToast(mActivity,e.getMessage());
                    });
        }
    }

    private void openServiceAgreement(View view) {
        Intent intent=new Intent(mActivity,WebViewActivity.class);
        // The agreement page URL comes from GlobalApplication and the title from the
        // register_service string.
        intent.putExtra("KEY_URL",GlobalApplication.getRegRuleUrl());
        intent.putExtra("title_name",getString(R.string.register_service));
        startActivity(intent);
    }

    private void onCountrySelected(Country country) {
        // This text is what onRegisterBtn compares with "86" and what onGetSmsBtn sends as the
        // country code.
        mDataBinding.countryCode.setText(String.valueOf(country.code));

    }


    //Pick country code
    private void showCountryPicker(View v) {

        RegisterActivity activity=this;

        // Shows the picker as a fragment tagged "country"; the chosen country is passed to
        // onCountrySelected.
        CountryPicker.newInstance((Country country) -> {
                    activity.onCountrySelected(country);
                }).show(getSupportFragmentManager(), "country");
    }

}
