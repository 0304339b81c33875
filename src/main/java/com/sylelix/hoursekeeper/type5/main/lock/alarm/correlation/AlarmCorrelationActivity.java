/*
 * Shows the alarm contacts stored for the lock device held in DeviceCache and lets the user remove
 * them. initView creates the person list and its adapter, and initData fetches the contacts and
 * appends them to that list. A row tap opens a confirmation dialog, and its confirm button calls
 * deleteAlarmPerson, which removes the entry from the same list and refreshes the adapter. Adding
 * is handed off to AlarmCorrelationAddActivity, which comes back here when it succeeds.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm.correlation;

import android.view.View;
import android.widget.AdapterView;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.CancelAlarmPersonDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmPerson;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmCorrelationActivityBinding;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AlarmCorrelationActivity extends BaseAntsGPActivity<Type5AlarmCorrelationActivityBinding> {

    /**
     * The same list object is passed to the adapter, and each change made to it here is followed
     * by notifyDataSetChanged.
     */
    private List<AlarmPerson> mAlarmPersons;
    /**
     * One loading dialog is shared by the fetch and the delete requests: each request shows it
     * when it starts and cancels it when it ends.
     */
    private LoadingDialog mProgressDialogUtil;
    /**
     * Read from DeviceCache in initView; its id selects whose contacts initData loads.
     */
    private LockDevice mLockDevice;
    private AlarmCorrelationAdapter adapter;

    @Override
    protected void initListener() {
        mDataBinding.alarmCorrelationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is used as an index into mAlarmPersons, the list handed to the adapter;
                // the person is captured as final for the dialog callback.
                final AlarmPerson alarmPerson = mAlarmPersons.get(position);
                new CancelAlarmPersonDialog(mActivity)
                        .loadHeadPic(alarmPerson.getIcon())
                        .setName(alarmPerson.getName())
                        .setPhone(alarmPerson.getPhone())
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                // The dialog only starts the request; the list changes later, in
                                // deleteAlarmPerson's onSuccess, so a failed delete leaves the row
                                // in place.
                                deleteAlarmPerson(alarmPerson);
                                return super.onConfirm(view);
                            }
                        })
                        .show();
            }
        });

        mDataBinding.titleBar.setBackClickListener(i -> {
            finish();
        });
    }

    /**
     * Public and taking a View, the signature an android:onClick handler in a layout needs; it
     * opens the add screen.
     */
    public void click(View view){
        startActivity(AlarmCorrelationAddActivity.class);
    }

    @Override
    protected void initView() {
        mAlarmPersons = new ArrayList<>();
        mProgressDialogUtil = new LoadingDialog(this);
        // initData calls getId on this value, so it has to be set before the data is loaded.
        mLockDevice = DeviceCache.getSettingDevice();
        adapter = new AlarmCorrelationAdapter(this,mAlarmPersons);
        mDataBinding.alarmCorrelationListview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // onSuccess appends the results to the list that initView created empty.
        HousekeeperApi.DeviceApi.AlarmApi.getAlarmPersons(mLockDevice.getId(),
                new ResultCallback<List<AlarmPerson>>() {

                    @Override
                    public void onStart(Request request, int id) {
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(List<AlarmPerson> msg, int code, String desc) {
                        mAlarmPersons.addAll(msg);
                        adapter.notifyDataSetChanged();
                        mProgressDialogUtil.cancel();
                    }
                    @Override
                    public void onFailure(int code, String desc) {
                        // Both outcomes cancel the dialog; a failure leaves the list empty and
                        // shows no message.
                        mProgressDialogUtil.cancel();
                    }
                });
    }

    private void deleteAlarmPerson(final AlarmPerson alarmPerson){
        HousekeeperApi.DeviceApi.AlarmApi.deleteAlarmPerson(alarmPerson.getId(), new ResultCallback<Object>() {
            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(Object msg, int code, String desc) {
                ToastUtils.showRes(mActivity,R.string.public_alarm_correlation_delete_success);
                // Removes the person by object rather than by position.
                mAlarmPersons.remove(alarmPerson);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String desc) {
                // Shows the server's description text as the error message.
                ToastUtils.show(mActivity,desc);
            }

            @Override
            public void onAfter(int id) {
                // Cancelling the dialog here rather than in onSuccess and onFailure relies on
                // onAfter being called after either one.
                mProgressDialogUtil.cancel();
            }
        });
    }

    @Override
    protected Type5AlarmCorrelationActivityBinding setViewBinding() {
        return Type5AlarmCorrelationActivityBinding.inflate(getLayoutInflater());
    }

}
