/*
 * Screen for adding an admin or an ordinary user to the current lock. initData reads the device
 * from DeviceHolder and the existing users from the intent's JSON, then builds the Bluetooth lock
 * client and the dialogs. Pressing add checks the network, duplicate phones and the nickname, then
 * sends an AddUserRequest to the server. AddUserCallback, ConfirmCallback and UserLockCallback
 * drive the rest through package-private fields, ending in onAddSuccess or activateUser.
 * pendingUser, pendingDone, handler and timeoutTask are state shared between the Bluetooth write
 * and its timeout check.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.add;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import c4.NetworkUtils;
import c4.StringUtils;
import c4.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPickerDialog;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.DeviceListActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.detail.UserAdminDetailActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.LockUtils;

import b4.LocaleManager;
import g4.HttpCallback;
import i4.BleConnectionManager;
import l4.BleDeviceFactory;
import f4.OpenPageEvent;
import q4.ActivityUserAdminAddBinding;
import y4.AddUserRequest;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加管理员/普通用户
 */
public class UserAdminAddActivity extends BaseAntsGPActivity<ActivityUserAdminAddBinding> {
    public static final int REQUEST_CONTACTS = 7145;// 通讯录联系人列表请求码
    /**
     * Intent extra holding the device's existing users as a JSON list; initData parses it into
     * users.
     */
    public static final String JUMP_DATA_KEY = "jumpData";
    private String nickname;// 用户填入的昵称
    /**
     * Package-private so AddUserCallback can read it; set on each attempt in checkAndAddUser.
     */
    String phone;     // 用户填入的手机号码
    private AlertDialogBuilder noticeDialog;
    /**
     * Existing users of the device, used only for the duplicate-phone check.
     */
    private List<LockUser> users;
    /**
     * Shown when a valid request starts; cancelled by error paths, onAddSuccess, timeoutTask, or
     * activateUser's onStart.
     */
    LoadingDialog loadingDialog;
    /**
     * Bluetooth client for the lock, built from the device's address and channel code.
     */
    BleLockDevice lockApi;
    LockDevice device;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * timeoutTask runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * User waiting for the Bluetooth write; timeoutTask clears it once it falls back to server
     * activation.
     */
    LockUser pendingUser;
    /**
     * Set false by ConfirmCallback before the write; set true by UserLockCallback on either
     * outcome or by timeoutTask, which ends the polling.
     */
    boolean pendingDone = false;
    /**
     * Polls while the write is unfinished. If the Bluetooth link is down, it stops waiting for the
     * lock and activates the pending user through the server. Example: confirm at 0 s gives a
     * first check at 6 s; if still connected, it checks again at 7 s, 8 s and so on until
     * pendingDone is set.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!pendingDone) {
                if (!BleConnectionManager.getInstance().isConnected()) {
                    loadingDialog.cancel();
                    if (pendingUser != null) {
                        activateUser(pendingUser);
                        pendingUser = null;
                    }
                    pendingDone = true;
                }
                // Rescheduled even right after pendingDone is set; that next run sees the flag and
                // stops.
                handler.postDelayed(timeoutTask, 1000);
            }
        }
    };

    @Override
    protected ActivityUserAdminAddBinding createBinding() {
        return ActivityUserAdminAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.contactsButton.setOnClickListener(this::onPickContactClick);
        binding.addButton.setOnClickListener(this::onAddClick);
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.countryCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked country's dial code goes into countryCodeText, which requestAddUser
                // uses to format the phone.
                CountryPickerDialog.newInstance(country -> onCountrySelected(country))
                        .show(getSupportFragmentManager(), "country");
            }

            private void onCountrySelected(Country country) {
                binding.countryCodeText.setText(String.valueOf(country.dialCode));

            }
        });
    }


    @Override
    protected void initData() {

        try {
            // Country names load in Simplified Chinese when the app language is "zh", otherwise in
            // English; failures are only logged.
            String language = LocaleManager.getInstance().getLanguage();
            if ("zh".equals(language)) {
                Country.init(this, Language.SIMPLIFIED_CHINESE);
            } else {
                Country.init(this, Language.ENGLISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The TypeToken keeps the generic type so Gson builds a List<LockUser> rather than raw
            // maps.
            Type t = new TypeToken<List<LockUser>>() {
            }.getType();
            String jsonUsers = getIntent().getExtras().getString(JUMP_DATA_KEY);
            users = new Gson().fromJson(jsonUsers, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        device = DeviceHolder.getDevice();
        // The admin radio is shown and preselected only when LockUtils reports admin support;
        // otherwise it is hidden and ordinary user is checked, so requestAddUser sends type 3.
        if (LockUtils.supportsAdmin(context, device, false)) {
            binding.adminRadio.setChecked(true);
            binding.adminRadio.setVisibility(View.VISIBLE);
            binding.userRadio.setChecked(false);
        } else {
            binding.adminRadio.setChecked(false);
            binding.adminRadio.setVisibility(View.GONE);
            binding.userRadio.setChecked(true);
        }
        lockApi = BleDeviceFactory.create(context,device.getAddress(), device.getChannelCode());
        noticeDialog = new AlertDialogBuilder(this);
        loadingDialog = new LoadingDialog(this);
        Drawable drawable_protocol = getResources().getDrawable(R.drawable.public_radiobtn_style);
        // setCompoundDrawables uses the drawable's current bounds, unlike the WithIntrinsicBounds
        // variant, so each icon gets a fixed 60x60 box.
        drawable_protocol.setBounds(0, 0, 60, 60);
        binding.adminRadio.setCompoundDrawables(drawable_protocol, null, null, null);
        Drawable drawable_old = getResources().getDrawable(R.drawable.public_radiobtn_style);
        drawable_old.setBounds(0, 0, 60, 60);
        binding.userRadio.setCompoundDrawables(drawable_old, null, null, null);
    }

    private void onPickContactClick(View view) {
        // The outcome goes to ContactsPermissionCallback, which opens the picker or shows a
        // refusal message.
        requestPermission("android.permission.READ_CONTACTS", new ContactsPermissionCallback(this));
    }


    private void onAddClick(View view) {
        checkAndAddUser();
    }

    private void onBackClick(View view) {
        finish();
    }

    // 校验并提交信息
    private void checkAndAddUser() {
        // 检测是否联网
        if (!NetworkUtils.isNetworkAvailable()) {
            // Checked before any field is read, so nothing is sent while offline.
            new AlertDialogBuilder(this)
                    .setMessage(getString(R.string.net_state_disconnect))
                    .setSingleButton(true)
                    .show();
            return;
        }
        // Stored in fields so the callbacks see the values of this attempt.
        phone = binding.phoneEdit.getText().toString();
        nickname = binding.nicknameEdit.getText().toString();
        // 检测手机号码是否已经存在
        if (!users.isEmpty()) {
            for (LockUser user : users) {
                // Only a non-empty phone is compared; an empty phone never counts as a duplicate.
                if (StringUtils.isNotEmpty(phone) && phone.equals(user.getPhone())) {
                    new AlertDialogBuilder(this)
                            .setMessage(getString(R.string.public_user_admin_phone_repeat))
                            .setSingleButton(true)
                            .show();
                    return;
                }
            }
        }
        // 检测是否填写昵称
        if (StringUtils.isEmpty(nickname)) {
            // A nickname is required, while the phone may be left empty.
            noticeDialog.setMessage(getResources().getString(R.string.public_user_admin_user_name_null)).show();
            return;
        }
        loadingDialog.show();
        requestAddUser();
    }

    // 添加用户信息
    private void requestAddUser() {
        AddUserRequest request = new AddUserRequest();
        request.setDeviceId(device.getId());
        // Code "86" sends the bare number; any other code is joined with a hyphen, e.g. code "1"
        // and "5551234" give "1-5551234".
        if ("86".equals(binding.countryCodeText.getText().toString())) {
            request.setPhone(phone);
        } else {
            request.setPhone(binding.countryCodeText.getText() + "-" + phone);
        }
        request.setNickname(nickname);

        if (binding.adminRadio.isChecked()) {
            // Type 2 is sent when the admin radio is checked, 3 otherwise.
            request.setUserType(2);
        } else {
            request.setUserType(3);
        }

        // The reply is handled by AddUserCallback, which calls back into onAddSuccess or into the
        // confirmation path.
        AlarmApiHolder.api.addUser(request, new AddUserCallback(this));
    }

    /**
     * Reached from AddUserCallback directly or from UserLockCallback after a successful lock
     * write. It saves the user, posts an OpenPageEvent naming DeviceListActivity and this device,
     * then opens the user's detail page flagged as a new add and closes this screen.
     */
    void onAddSuccess(LockUser user) {
        // 添加成功，进入用户详情
        loadingDialog.cancel();
        ToastUtils.showToast(context, R.string.public_device_add_success);
        DeviceHolder.saveUser(user);
        OpenPageEvent event = new OpenPageEvent();
        event.setTargetClass(DeviceListActivity.class);
        event.setDeviceId(device.getId());
        EventBus.getDefault().post(event);
        Intent intent = new Intent(this, UserAdminDetailActivity.class);
        intent.putExtra("KEY_IS_ADD", true);
        intent.putExtra("KEY_DEVICE_ID", user.getDeviceId());
        intent.putExtra("KEY_TARGET_USER_ID", user.getUserId());
        startActivity(intent);
        finish();
    }

    /**
     * Server-side activation, used when the confirmation is cancelled, the Bluetooth write fails
     * or the link drops. The loading dialog is cancelled when the request starts; success and
     * error both show the same reminder to activate the user nearby.
     */
    void activateUser(LockUser user) {
        AlarmApiHolder.api.activateUser(device.getId(), user.getUserId(), new HttpCallback<Object>() {
            @Override
            public void onStart(int code) {
                loadingDialog.cancel();
            }

            @Override
            public void onRequest(Request request, int code) {
            }

            @Override
            public void onError(int code, String msg) {
                noticeDialog.setMessage(getResources().getString(R.string.public_make_sure_nearby_active)).show();
            }

            @Override
            public void onResult(Object object, int code, String msg) {
                noticeDialog.setMessage(getResources().getString(R.string.public_make_sure_nearby_active)).show();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker replies with result code 7146 are used, and an empty phone or name leaves
        // the typed value in place.
        if (requestCode == REQUEST_CONTACTS && resultCode == 7146) {
            String phoneResult = data.getStringExtra("phone");
            if ((StringUtils.isNotEmpty(phoneResult))) {
                binding.phoneEdit.setText(phoneResult);
            }
            String pickName = data.getStringExtra("nickname");
            if (StringUtils.isNotEmpty(pickName)) {
                binding.nicknameEdit.setText(pickName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the country data loaded by Country.init in initData.
        Country.release();
    }
}
