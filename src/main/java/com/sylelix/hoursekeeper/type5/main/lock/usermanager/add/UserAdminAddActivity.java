/*
 * Form input flows through addUser, which checks the network, duplicate phones against the user
 * list passed in the launching intent, and the nickname, before uploadUser posts the user to the
 * server. A server success either completes at once or, when a Bluetooth write is needed,
 * schedules a watchdog runnable that rechecks the connection every second. The fields handlerExit
 * and upLoadLockUser are shared between that runnable and the Bluetooth callbacks, to stop polling
 * and keep the rollback from running twice. finishOption updates the cached setting user, posts an
 * EventBus event and opens the detail screen. Contacts picked in ContactsUserActivity come back
 * through onActivityResult to fill the form.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.add;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.NetUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.countrypicker.CountryPicker;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi.LockUserApi;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminAddActivityBinding;
import com.sylelix.hoursekeeper.type5.main.MainHomeFragment;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.UserAdminDetailActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

/**
 * Adds a user to the current setting device: checks the form, registers the user on the server,
 * and for old-protocol locks with a phone adds the phone user over Bluetooth, rolling the server
 * entry back if that write fails.
 */
public class UserAdminAddActivity  extends BaseAntsGPActivity<Type5UserAdminAddActivityBinding> {

    /**
     * 添加用户
     */
    public final static int REQ_CODE = 7145;

    /**
     * Intent extra key for a JSON array of existing LockUser objects, parsed in initView and used
     * only for the duplicate phone check.
     */
    public final static String JUMPDATA = "jumpData";

    private AlertDialog2 mAntsAlertDialog;
    private LoadingDialog mProgressDialogUtil;

    /**
     * Stays null when the extra is missing or fails to parse, and the duplicate phone check is
     * then skipped.
     */
    private List<LockUser> userList;

    /**
     * Copied from the form in addUser and read later by uploadUser and its callbacks, so they hold
     * the values from when Done was pressed.
     */
    private String phone;
    private String nickname;

    private Handler mHandle = new Handler();//线程操作控制
    /**
     * True stops the watchdog from scheduling itself again; reset to false just before each
     * Bluetooth write.
     */
    private boolean handlerExit = false;

    private LockDevice mLockDevice;//当前操作设备
    private BleOperations bleLockDevice;
    /**
     * Non-null only while the Bluetooth user write is pending, so the watchdog rolls back at most
     * once.
     */
    private LockUser upLoadLockUser;//向服务器上传的当前用户

    @Override
    protected Type5UserAdminAddActivityBinding setViewBinding() {
        return Type5UserAdminAddActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        mDataBinding.contactsBtn.setOnClickListener((v)->{
            // Contacts open only after READ_CONTACTS is granted; a denial shows a single-button
            // explanation instead.
            checkAndRequestPermission(Manifest.permission.READ_CONTACTS, new VoidCallback() {
                @Override
                public void onFailed() {
                    AlertDialog2.create(mActivity)
                            .setSingleButton(true)
                            .setMessage(getString(R.string.permission_denied_read_contacts))
                            .show();
                }

                @Override
                public void onSuccess() {
                    // The picked contact returns through onActivityResult under this same request
                    // code.
                    startActivityForResult(ContactsUserActivity.class, REQ_CODE);
                }
            });
        });

        mDataBinding.tvDone.setOnClickListener((v)-> addUser());
        mDataBinding.titleBar.setBackClickListener((v)-> finish());
        mDataBinding.countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores only the numeric dial code, such as 86, which uploadUser compares and
                // puts in front of the phone.
                CountryPicker countryPicker = CountryPicker.newInstance(country -> mDataBinding.countryCode.setText(String.valueOf(country.dialCode)));
                countryPicker.show(getSupportFragmentManager(), "country");
            }
        });
    }

    @Override
    protected void initView() {
        try {
            // Picker labels follow the app language; any failure is logged and the picker keeps
            // its default.
            if ("zh".equals(GlobalApplication.getInstance().getLanguage())){
                CountryPicker.setLanguage(this, Language.SIMPLIFIED_CHINESE);
            }else {
                CountryPicker.setLanguage(this, Language.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Type type= new TypeToken<List<LockUser>>(){}.getType();
            Gson gson = new Gson();
            // Any exception here, including missing extras, leaves userList null.
            userList = gson.fromJson(getIntent().getExtras().getString(JUMPDATA),type);
        }catch (Exception e){
            e.printStackTrace();
        }
        mLockDevice = DeviceCache.getSettingDevice();
        // 看看是否拥有添加用户权限
        boolean lockPermission = LockAuthority.checkSuperAdmin(mActivity, mLockDevice,false);
        if (!lockPermission) {
            mDataBinding.rb1.setChecked(false);
            mDataBinding.rb1.setVisibility(View.GONE);
            mDataBinding.rb2.setChecked(true);
        }else{
            mDataBinding.rb1.setChecked(true);
            mDataBinding.rb1.setVisibility(View.VISIBLE);
            mDataBinding.rb2.setChecked(false);
        }

        // Used only for the phone user write in uploadUser; mLockDevice must be non-null here or
        // this line throws.
        bleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());

        mAntsAlertDialog = new AlertDialog2(this);
        mProgressDialogUtil = new LoadingDialog(this);

        Drawable drawable1 = getResources().getDrawable(R.drawable.public_radiobtn_style);
        // setCompoundDrawables draws with the bounds already set, so 60 by 60 pixels fixes the
        // radio icon size.
        drawable1.setBounds(0, 0, 60, 60); //设置边界
        mDataBinding.rb1.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.public_radiobtn_style);
        drawable2.setBounds(0, 0, 60, 60); //设置边界
        mDataBinding.rb2.setCompoundDrawables(drawable2, null, null, null);
    }

    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (!handlerExit){
                // On a lost connection during a pending write, close the progress dialog and undo
                // the server add. Clearing upLoadLockUser keeps the rollback to one call.
                if (!BleManager.getClient().isConnected()){//蓝牙未连接
                    mProgressDialogUtil.cancel();
                    if (upLoadLockUser != null){
                        rollBack(upLoadLockUser);
                        upLoadLockUser = null;
                    }
                    handlerExit = true;
                }
                // Reschedules even in the pass that just set handlerExit; the next run sees the
                // flag and stops, so polling ends one second later.
                mHandle.postDelayed(timeRunable, 1000);
            }
        }
    };

    private void addUser(){
        // Checked first because every later step needs the server.
        if (!NetUtil.isNetworkAvailable()) {
            new AlertDialog2(this)
                    .setMessage(getString(R.string.net_state_disconnect))
                    .setSingleButton(true)
                    .show();
            return;
        }

        phone = mDataBinding.phoneEdittext.getText().toString();
        nickname = mDataBinding.nicknameEdittext.getText().toString();

        //判断是否重手机号号码
        if(userList != null && !userList.isEmpty()){
            for(LockUser user  : userList){
                if(StringUtils.isNotEmpty(phone) && phone.equals(user.getPhone())){
                    new AlertDialog2(this)
                            .setMessage(getString(R.string.public_user_admin_phone_repeat))
                            .setSingleButton(true)
                            .show();
                    return;
                }
            }
        }

        // Nickname is required; phone is optional.
        if (StringUtils.isEmpty(nickname)) {
            mAntsAlertDialog.setMessage(getResources().getString(R.string.public_user_admin_user_name_null)).show();
            return;
        }

        // The dialog stays up through the server call and any Bluetooth write; the finish, failure
        // and rollback paths each cancel it.
        mProgressDialogUtil.show();
        uploadUser();
    }

    /**
     * 完成操作
     * @param lockUser lockUser
     */
    private void finishOption(LockUser lockUser){
        mProgressDialogUtil.cancel();
        ToastUtils.showToast(mActivity, R.string.public_device_add_success);
        DeviceCache.setSettingDeviceUser(lockUser);
        // The posted event carries MainHomeFragment.class as value and the device id as label.
        TaggedValue tagValue = new TaggedValue();
        tagValue.setValue(MainHomeFragment.class);
        tagValue.setLabel(mLockDevice.getId());
        EventBus.getDefault().post(tagValue);

        Intent intent = new Intent(UserAdminAddActivity.this, UserAdminDetailActivity.class);
        // Tells the detail screen it is showing a freshly added user, using ids from the server
        // response.
        intent.putExtra("KEY_IS_ADD", true);
        intent.putExtra("KEY_DEVICE_ID", lockUser.getDeviceId());
        intent.putExtra("KEY_TARGET_USER_ID", lockUser.getUserId());
        startActivity(intent);
        // Closes the form so going back from the detail screen does not return to it.
        finish();
    }

    /**
     * Deletes the user just created on the server when the lock could not store it; success and
     * failure show the same message.
     */
    private void rollBack(LockUser lockUser){
        LockUserApi.deleteLockUser(mLockDevice.getId(), lockUser.getUserId(), new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                mAntsAlertDialog.setMessage(getResources().getString(R.string.public_make_sure_nearby_active)).show();
            }

            @Override
            public void onSuccess(Object result, int code, String message) {
                mAntsAlertDialog.setMessage(getResources().getString(R.string.public_make_sure_nearby_active)).show();
            }

            @Override
            public void onAfter(int code) {
                // Closes the progress dialog whichever way the delete ends.
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onStart(Request request, int code) {

            }
        });
    }


    private void uploadUser(){

        LockUserParams Params = new LockUserParams();
        Params.setDeviceId(mLockDevice.getId());
        // Code 86 sends the bare number; any other code is sent as code-hyphen-number, for example
        // code 44 and phone 7700 give "44-7700", and an empty phone gives "44-".
        if("86".equals(mDataBinding.countryCode.getText().toString())){
            Params.setPhone(phone);
        }else{
            Params.setPhone(mDataBinding.countryCode.getText() + "-" + phone);
        }

        Params.setRoleName(nickname);
        // The checked radio decides the role: rb1 gives 2, otherwise 3.
        if(mDataBinding.rb1.isChecked()){
            Params.setRole(2);
        }else{
            Params.setRole(3);
        }

        LockUserApi.addLockUser(Params, new ResultCallback<LockUser>() {
            @Override
            public void onFailure(int code, String message) {
                mProgressDialogUtil.cancel();
                if(!NetUtil.isNetworkAvailable()) {
                    new AlertDialog2(UserAdminAddActivity.this)
                            .setDialogTitle(getString(R.string.net_state_disconnect))
                            .setSingleButton(true)
                            .show();
                }else {
                    ToastUtils.showToast(mActivity, message);
                }
            }

            @Override
            public void onSuccess(LockUser lockUser, int code, String message) {
                // Only server code 10000 counts as success; any other code shows the server
                // message as a dialog title.
                if(code == 10000){
                    //蓝牙走写序列号流程
                    if (StringUtils.isNotEmpty(phone) && !mLockDevice.isNewProtocol()) {
                        BleCheckDialog.checkBleThenCancel(UserAdminAddActivity.this, new BleCheckDialog.BleCheckCallback() {
                            @Override
                            public void doCancle() {
                                //蓝牙未连接情况  直接回退
                                rollBack(lockUser);
                            }

                            @Override
                            public void doSomething() {
                                // Flag, pending user and watchdog are set before the write starts,
                                // so a disconnect during a slow write is caught. The first check
                                // runs after 6 seconds, then every second.
                                handlerExit = false;
                                upLoadLockUser = lockUser;
                                mHandle.postDelayed(timeRunable, 6000);
                                // The lock is addressed with the uid from the server's response,
                                // so the server add must succeed first.
                                bleLockDevice.addPhoneUser(lockUser.getUserinfo().getUid(), new BleCallback() {
                                    @Override
                                    public void onFailed(int code, String message) {
                                        // Setting handlerExit first stops the watchdog before it
                                        // can read upLoadLockUser and roll back a second time.
                                        handlerExit = true;
                                        rollBack(lockUser);
                                    }

                                    @Override
                                    public void onSuccess(IncomingFrame frame) {
                                        // Stops the watchdog so a later disconnect cannot delete a
                                        // user the lock already stored.
                                        handlerExit = true;
                                        finishOption(lockUser);
                                    }
                                });
                            }
                        });
                    }else {//原来流程
                        finishOption(lockUser);
                    }
                }else{
                    // The server turned the add down, so there is nothing to roll back.
                    mProgressDialogUtil.cancel();
                    new AlertDialog2(UserAdminAddActivity.this)
                            .setDialogTitle(message)
                            .setSingleButton(true)
                            .show();
                }
            }

            // Left empty because each branch above closes the progress dialog itself.
            @Override
            public void onAfter(int code) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the custom result code is accepted; leaving the contacts screen by its back button
        // sets no result.
        if (requestCode == REQ_CODE && resultCode == ContactsUserActivity.RESULT_CODE){
            String phone = data.getStringExtra(ContactsUserActivity.KEY_PHONE);
            // Empty values leave what the user already typed in the field.
            if (StringUtils.isNotEmpty(phone)){
                mDataBinding.phoneEdittext.setText(phone);
            }
            String nickname = data.getStringExtra(ContactsUserActivity.KEY_NICKNAME);
            if (StringUtils.isNotEmpty(nickname)){
                mDataBinding.nicknameEdittext.setText(nickname);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker set up in initView when this screen is destroyed.
        CountryPicker.release();
    }
}
