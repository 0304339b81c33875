/*
 * Collects a phone number and a nickname for a new alarm contact and sends them with the id of the
 * device from DeviceCache. The fields can be typed in, or filled from ContactsUserActivity, which
 * is started for a result once READ_CONTACTS is granted and answers through onActivityResult.
 * addUser builds the phone string from the country code, checks both fields, then posts the
 * request. On success it returns to AlarmCorrelationActivity with CLEAR_TOP.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation;

import android.Manifest;
import android.content.Intent;

import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAlarmAddActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.add.ContactsUserActivity;

import okhttp3.Request;

public class AlarmCorrelationAddActivity extends BaseAntsGPActivity<Type5UserAlarmAddActivityBinding> {

    /**
     * Request code for the contact picker; onActivityResult only reads results that carry it.
     */
    public static final int REQ_CODE = 7145;
    private LoadingDialog mProgressDialogUtil;
    private LockDevice mLockDeviceBean;
    /**
     * A single alert dialog is reused for both validation messages, and each check sets its own
     * message before showing it.
     */
    private AlertDialog2 mAntsAlertDialog;

    @Override
    protected void initListener() {
        mDataBinding.toolbarNext.setOnClickListener(v -> {
            addUser();
        });
        // The picker opens only after the permission callback reports success; a denial shows a
        // one-button alert instead.
        mDataBinding.contactsBtn.setOnClickListener(v -> checkAndRequestPermission(Manifest.permission.READ_CONTACTS, new VoidCallback() {
            @Override
            public void onSuccess() {
                startActivityForResult(ContactsUserActivity.class, REQ_CODE);
            }

            @Override
            public void onFailed() {
                AlertDialog2.create(mActivity)
                        .setSingleButton(true)
                        .setMessage(getString(R.string.permission_denied_read_contacts))
                        .show();
            }
        }));
        mDataBinding.titleBar.setBackClickListener(i -> {
            finish();
        });
    }

    @Override
    protected void initView() {
        mProgressDialogUtil = new LoadingDialog(this);
        mAntsAlertDialog = new AlertDialog2(this);
        mLockDeviceBean = DeviceCache.getSettingDevice();
    }

    /*添加用户*/
    private void addUser() {
        // Country code 86 sends the bare number. Any other code, an empty one included, is joined
        // to the number with a hyphen, so code 1 and number 5551234 give 1-5551234.
        String phone;
        if (mDataBinding.countryCode.getText().toString().equals("86")) {
            phone = mDataBinding.phoneEdittext.getText().toString();
        } else {
            phone = mDataBinding.countryCode.getText() + "-" + mDataBinding.phoneEdittext.getText().toString();
        }
        String nickname = mDataBinding.nicknameEdittext.getText().toString();
        // The typed number is checked rather than phone, because other codes always add at least a
        // "-".
        if (StringUtils.isEmpty(mDataBinding.phoneEdittext.getText().toString())) {
            mAntsAlertDialog.setMessage(getResources().getString(R.string.common_phone_null)).show();
            return;
        }

        // Checked after the phone, so each tap shows at most one message and sends nothing if
        // either field is empty.
        if (StringUtils.isEmpty(nickname)) {
            mAntsAlertDialog.setMessage(getResources().getString(R.string.public_user_admin_username_null)).show();
            return;
        }

        // The device id comes from the cached device read in initView.
        HousekeeperApi.DeviceApi.AlarmApi.addAlarmPerson(
                mLockDeviceBean.getId(),
                nickname,
                phone,
                new ResultCallback<Object>() {

                    @Override
                    public void onStart(Request request, int id) {
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(Object msg, int code, String desc) {
                        mProgressDialogUtil.cancel();
                        ToastUtils.showRes(mActivity, R.string.public_user_admin_add_user_admin_success);
                        Intent intent = new Intent(AlarmCorrelationAddActivity.this, AlarmCorrelationActivity.class);
                        // CLEAR_TOP removes the activities that sit above an existing
                        // AlarmCorrelationActivity in the task, this screen included, so the list
                        // screen comes back to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        // Shows the server's description and leaves the typed fields as they were,
                        // so the user can try again.
                        ToastUtils.show(mActivity, desc);
                        mProgressDialogUtil.cancel();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7146: a contact was picked in ContactsUserActivity
        if (requestCode == REQ_CODE && resultCode == 7146) {
            // Each extra overwrites its field only when it is non-empty, so a contact without a
            // name keeps whatever nickname was already typed.
            String phone = data.getStringExtra("phone");
            if (StringUtils.isNotEmpty(phone)) {
                mDataBinding.phoneEdittext.setText(phone);
            }
            String name = data.getStringExtra("nickname");
            if (StringUtils.isNotEmpty(name)) {
                mDataBinding.nicknameEdittext.setText(name);
            }
        }
    }

    @Override
    protected Type5UserAlarmAddActivityBinding setViewBinding() {
        return Type5UserAlarmAddActivityBinding.inflate(getLayoutInflater());
    }
}
