/*
 * Lets the user rename the lock held in DeviceCache as the settings device: the current name is
 * put in the edit box, and the completion button sends the edited name to the server. The params
 * object is filled in two stages, with the device id set in initView and the name set just before
 * each request, so reqUpdateDevice depends on initView having run first. On success an event is
 * posted on the default EventBus and the screen closes; on failure the server message is shown as
 * a toast.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail.name;

import android.text.InputFilter;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.DeviceSettingParams;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockNameChangeActivityBinding;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;

public class LockNameChangeActivity extends BaseAntsGPActivity<Type5LockNameChangeActivityBinding> {

    private DeviceSettingParams params;
    private LockDevice mLockDevice;
    private LoadingDialog mProgressDialogUtil;

    @Override
    protected void initView() {
        params = new DeviceSettingParams();
        // The settings device must already be cached, because its name and id are read right away
        // with no null check.
        mLockDevice = DeviceCache.getSettingDevice();
        mProgressDialogUtil = new LoadingDialog(this);
        mDataBinding.changeText.setText(mLockDevice.getName());
        params.setDeviceId(mLockDevice.getId());
        // setFilters replaces the whole filter array, so any filter set on the box before this
        // line is dropped.
        mDataBinding.changeText.setFilters(new InputFilter[]{InputWidgets.createAlphanumericFilter()});
    }

    private void reqUpdateDevice() {
        String lock_name = mDataBinding.changeText.getText().toString();
        // Each carriage return and each line feed becomes its own space, so "A\r\nB" turns into "A
        // B" with two spaces.
        lock_name = lock_name.replaceAll("\r|\n", " ");
        // The check runs after the replacement, so a name of only line breaks becomes spaces and
        // is then judged by StringUtils.isEmpty.
        if (StringUtils.isEmpty(lock_name)) {
            AlertDialog2.create(mActivity).setSingleButton(true).setMessage(getString(R.string.public_setting_device_name_null)).show();
            return;
        }
        params.setDeviceName(lock_name);
        // The loading dialog is shown in onStart and dismissed in onAfter, the callback's start
        // and end hooks, rather than around the call itself.
        HousekeeperApi.DeviceApi.updateDeviceRelation(params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, int code, String message) {
                TaggedValue<String> event = new TaggedValue<>();
                // The event carries only this fixed tag string and no device data.
                event.setValue("MainHomeViewpagerFragment");
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(mActivity, message);
            }

            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onAfter(int id) {
                mProgressDialogUtil.cancel();
            }
        });
    }

    public void onDeleteClick(View view) {
        // This only clears the text and sends nothing; pressing completion afterwards hits the
        // empty-name dialog.
        mDataBinding.changeText.setText("");
    }

    @Override
    protected void initListener() {
        mDataBinding.toolbarComplete.setOnClickListener(view -> reqUpdateDevice());
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    @Override
    protected Type5LockNameChangeActivityBinding setViewBinding() {
        return Type5LockNameChangeActivityBinding.inflate(getLayoutInflater());
    }
}
