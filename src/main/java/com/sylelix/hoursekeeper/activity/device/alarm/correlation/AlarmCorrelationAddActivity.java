/*
 * Collects a phone number and nickname, which can be filled in from a contact picker, and adds
 * them as an alarm-linked person for the current device. Picking a contact first asks for the
 * contacts permission through ContactsPermissionCallback, which opens the picker with
 * REQUEST_CONTACTS, and onActivityResult copies the returned phone and nickname into the fields.
 * submitNewPerson builds the phone string from the area code, checks both fields with the shared
 * alert dialog, and after server success returns to AlarmCorrelationActivity.
 */
package com.sylelix.hoursekeeper.activity.device.alarm.correlation;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import okhttp3.Request;

import databinding.ActivityAlarmCorrelationAddBinding;
import network.HttpCallback;

public class AlarmCorrelationAddActivity extends BaseAntsGPActivity<ActivityAlarmCorrelationAddBinding> {

    private LoadingDialog loadingDialog;
    private AlertDialogBuilder alertDialog;
    private LockDevice device;

    /**
     * ContactsPermissionCallback passes this request code to openActivityForResult, and
     * onActivityResult matches it, so the two values must stay equal.
     */
    public static final int REQUEST_CONTACTS = 7145;

    @Override
    protected ActivityAlarmCorrelationAddBinding createBinding() {
        return ActivityAlarmCorrelationAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.submitButton.setOnClickListener(v -> onSubmitClicked(v));
        binding.contactsButton.setOnClickListener(v -> onPickContactClicked(v));
        binding.titleBar.setBackClickListener(v -> onBackClicked(v));
    }

    private void onSubmitClicked(View view) {
        submitNewPerson();
    }

    private void onPickContactClicked(View view) {
        requestPermission(Manifest.permission.READ_CONTACTS, new ContactsPermissionCallback(this));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        alertDialog = new AlertDialogBuilder(this);

        device = DeviceHolder.getCurrentDevice();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7146 is the result code of the contact picker
        if (requestCode == REQUEST_CONTACTS && resultCode == 7146) {
            // data is read only after both codes match. An empty or missing extra leaves the
            // field's current text unchanged, so a result with only a phone keeps a nickname the
            // user already typed.
            String phone = data.getStringExtra("phone");
            if (StringUtils.isNotEmpty(phone)) {
                binding.phoneEdit.setText(phone);
            }
            String name = data.getStringExtra("nickname");
            if (StringUtils.isNotEmpty(name)) {
                binding.nicknameEdit.setText(name);
            }
        }
    }

    private void submitNewPerson() {
        final String phone, nickname;
        // the area code prefix is omitted for mainland China numbers
        if (binding.areaCodeText.getText().toString().equals("86")) {
            phone = binding.phoneEdit.getText().toString();
        } else {
            // Example: area code 852 and number 1234567 give "852-1234567", while area code 86
            // sends 1234567 unchanged.
            phone = binding.areaCodeText.getText() + "-" + binding.phoneEdit.getText().toString();
        }
        nickname = binding.nicknameEdit.getText().toString();
        // With a non-86 area code the phone is never empty, because it contains at least "-". So
        // this check looks at the number the user typed.
        if (StringUtils.isEmpty(binding.phoneEdit.getText().toString())) {
            // The phone is checked before the nickname, and each failure shows the shared alert
            // and returns before any request is made.
            alertDialog.setMessage(getResources().getString(R.string.common_phone_null)).show();
            return;
        }
        if (StringUtils.isEmpty(nickname)) {
            alertDialog.setMessage(getResources().getString(R.string.public_user_admin_username_null)).show();
            return;
        }
        AlarmApiHolder.CorrelationHttpApi.AlarmPersonHttpApi.addPerson(
                device.getId(),
                nickname,
                phone,
                new HttpCallback<Object>() {
                    // The loading dialog is shown when the request starts and is cancelled in both
                    // onFailure and onSuccess.
                    @Override
                    public void onStart(Request request, int code) {
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ToastUtils.showMessage(context, msg);
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onSuccess(Object data, int code, String message) {
                        loadingDialog.cancel();
                        ToastUtils.showMessageRes(context, R.string.public_user_admin_add_user_admin_success);
                        Intent intent = new Intent(AlarmCorrelationAddActivity.this, AlarmCorrelationActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if AlarmCorrelationActivity is already in
                        // the task, the activities above it, including this one, are finished and
                        // that activity comes to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
    }
}
