/*
 * Shows the current device's temporary passwords and lets the user delete them. The list reloads
 * each time the screen resumes and whenever a RefreshEvent arrives. Tapping a deletable item opens
 * a dialog whose RemovePasswordConfirmListener calls removeTempPassword, which reloads the list on
 * success. One list instance is shared with the adapter and with the listener, which reads it by
 * position.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.RemotePassword;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import f4.RefreshEvent;
import g4.HttpCallback;
import q4.LockRemotePassBinding;
import x4.DialogClickListener;

public class LockRemotePassActivity extends BaseAntsGPActivity<LockRemotePassBinding> {
    private static final String TAG = "LockRemotePassActivity";
    private LockDevice device;
    /**
     * Package-visible so RemovePasswordConfirmListener can look up the tapped item. The adapter
     * holds this same instance, so it is refilled in place and never replaced.
     */
    List<RemotePassword> passwords;
    private RemotePasswordAdapter adapter;
    private LoadingDialog loadingDialog;

    private void openAgeSettings(View v) {
        openActivity(AgeSettingActivity.class);
    }

    private void closeActivity(View v) {
        finish();
    }

    private void onPasswordItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items whose status is 1 ignore taps, so no delete dialog opens for them.
        if(passwords.get(position).getStatus() == 1){
            return;
        }
        // Only the position is passed; the listener reads the item from the list when the user
        // confirms.
        AlertDialogBuilder.create(context).setMessage(getString(R.string.whether_delete_temporary_password))
                .setClickListener(new RemovePasswordConfirmListener(this,position)).show();
    }

    @Override
    protected LockRemotePassBinding createBinding() {
        return LockRemotePassBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.openAgeSettingsButton.setOnClickListener(v -> openAgeSettings(v));
        binding.titleBar.setBackClickListener(v -> closeActivity(v));
        binding.passwordList.setOnItemClickListener((p,v,pos,id) -> onPasswordItemClick(p,v,pos,id));
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        device = DeviceHolder.getCurrentDevice();
        // finish is requested when no current device is set.
        if(device == null){
            finish();
        }
        passwords=new ArrayList<>();
        adapter = new RemotePasswordAdapter(this,passwords);
        binding.passwordList.setAdapter(adapter);
    }

    /**
     * Runs on the main thread, so the reload and the adapter update happen where the UI can be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event){
        loadTempPasswords();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on the first start as well as on every return to the screen, so no separate
        // first load is needed.
        loadTempPasswords();
    }

    private void loadTempPasswords() {
        Log.d(TAG,"getTempPwd");
        AlarmApiHolder.api.getTempPasswords("",device.getId(),new HttpCallback<List<RemotePassword>>() {
            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(context,message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(List<RemotePassword> data, int code, String message) {
                // The same list is cleared and refilled so the adapter's reference stays valid. A
                // failed request leaves the previous items shown.
                passwords.clear();
                passwords.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    final void removeTempPassword(RemotePassword password) {
        // Failure closes the loading dialog after showing the message; success closes it and then
        // reloads the list so the deleted item disappears.
        loadingDialog.show();
        AlarmApiHolder.api.deleteTempPassword(password.getId(), device.getId(), new HttpCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                AlertDialogBuilder.create(context)
                        .setConfirmButton(getString(R.string.remote_pwd_remove_cmdsuccess),new DialogClickListener() {
                            @Override
                            public boolean onConfirm(View v) {
                                return super.onConfirm(v);
                            }
                        });
                loadingDialog.cancel();
                loadTempPasswords();
            }
        });
    }
}
