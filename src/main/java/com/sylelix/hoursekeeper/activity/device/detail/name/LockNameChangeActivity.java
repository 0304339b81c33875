/*
 * Lets the user rename the current lock device. initData fills the input with the stored name and
 * puts the device id into a reusable request. A save click reads the input, turns line breaks into
 * spaces and shows an alert if the result is empty; otherwise it sends the update. A loading
 * dialog covers the request. On success the screen posts a refresh event tagged for the home view
 * pager and closes.
 */
package com.sylelix.hoursekeeper.activity.device.detail.name;

import android.text.InputFilter;
import android.view.View;

import c4.StringUtils;
import c4.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;

import f4.TabRefreshEvent;

import g4.HttpCallback;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import q4.ActivityLockNameChangeBinding;

import y4.LockNameRequest;

public class LockNameChangeActivity extends BaseAntsGPActivity<ActivityLockNameChangeBinding> {

    /**
     * Taken from DeviceHolder in initData; only its name and id are read here.
     */
    private LockDevice device;

    /**
     * Built once: the id is set in initData and the name is overwritten on every submit, so
     * repeated saves reuse the same object.
     */
    private LockNameRequest nameRequest;

    private LoadingDialog loadingDialog;

    @Override
    protected ActivityLockNameChangeBinding createBinding() {
        return ActivityLockNameChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.saveButton.setOnClickListener(this::onSaveClick);

        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        nameRequest = new LockNameRequest();
        device = DeviceHolder.getCurrent();
        loadingDialog = new LoadingDialog(this);

        binding.nameInput.setText(device.getName());
        nameRequest.setId(device.getId());
        // TextView.setText runs the installed filters, so adding the filter after the stored name
        // is set leaves that initial text unfiltered; only later edits go through it.
        binding.nameInput.setFilters(new InputFilter[]{ KeyListenerFactory.create()});
    }

    /**
     * Only clears the field; a save right after this fails the empty check in submitName and shows
     * the alert instead of sending a request.
     */
    public void onDeleteClick(View view) {
        binding.nameInput.setText("");
    }

    private void onSaveClick(View view) {
        submitName();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void submitName() {
        String sb = binding.nameInput.getText().toString();
        //将名称中的换行符替换为空格
        String value = sb.replaceAll("\r|\n", " ");
        if(StringUtils.isEmpty(value)) {
            AlertDialogBuilder.create(context)
                    .setCancelable(true)
                    .setMessage(getString(R.string.public_setting_device_name_null))
                    .show();
            return;
        }
        nameRequest.setName(value);

        AlarmApiHolder.CorrelationHttpApi.updateName(nameRequest, new HttpCallback<Object>() {
            @Override
            public void onStart(Request request, int id) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response, int id, String msg) {
                TabRefreshEvent event = new TabRefreshEvent<>();
                event.setTag("MainHomeViewpagerFragment");
                // The tag names the home view-pager fragment before the event goes to the default
                // EventBus; finish comes after it, so the screen closes only once the rename has
                // succeeded.
                EventBus.getDefault().q(event);

                finish();
            }

            @Override
            public void onError(int id, String errMsg) {
                // On error the screen stays open with the typed name intact, so the user can
                // retry.
                ToastUtils.showToast(context,errMsg);
            }

            @Override
            public void onFinish(int id) {
                loadingDialog.cancel();
            }
        });
    }
}
