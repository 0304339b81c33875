/*
 * Lists the device's alarm fingerprints grouped by user, and lets the user switch the alarm off
 * for all of one user's fingerprints at once. reqAlarmFingerList fetches the flat list,
 * splitFingerByUser turns it into one group per user id, and the adapter shows one row per group.
 * A row tap copies that group into selectUserFingers and opens a confirmation dialog. Confirming
 * makes deleteAlarmFinger send an update that clears the alarm flag on each copied fingerprint,
 * and then reload the list. The list is also fetched again in onRestart, which covers coming back
 * from UserAdminActivity.
 */
package com.sylelix.hoursekeeper.type5.main.lock.alarm.fingerprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.FingerCancelDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.FingerprintAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AlarmFingerprintActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.UserAdminActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AlarmFingerPrintActivity extends BaseAntsGPActivity<Type5AlarmFingerprintActivityBinding> {

    private LoadingDialog mProgressDialogUtil;
    private LockDevice mLockDevice;
    /**
     * One inner list per user, in the order each user first appears in the server result; it is
     * passed to the adapter and refilled on each load.
     */
    private List<List<Fingerprint>> userFingerList;
    private AlarmFingerprintAdapter adapter;
    /**
     * Copy of the tapped group, kept for deleteAlarmFinger; because it is a separate list, a
     * reload of userFingerList in between does not change which fingerprints are sent.
     */
    private List<Fingerprint> selectUserFingers;

    @Override
    protected void initListener() {
        mDataBinding.alarmPrintListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first so that the fingerprints from an earlier tap are not sent along
                // with this one.
                selectUserFingers.clear();
                selectUserFingers.addAll(userFingerList.get(position));
                FingerCancelDialog fingerCancelDialog = new FingerCancelDialog(mActivity);
                StringBuilder fingerNameBuilder = new StringBuilder();
                // Each fingerprint is labelled with its name, or with the finger_print text plus
                // its page id when the name is null or empty, and the separator goes before every
                // entry but the first. For example, a fingerprint named Thumb and an unnamed one
                // on page 3 give Thumb, the separator, then the finger_print text followed by 3.
                for (Fingerprint finger : selectUserFingers) {
                    if (finger.getName() == null || finger.getName().length() <= 0) {
                        fingerNameBuilder.append(fingerNameBuilder.length() > 0 ? "\u3001" : "").append(mActivity.getResources().getString(R.string.finger_print)).append(finger.getPageId()); // 指纹编号
                    } else {
                        fingerNameBuilder.append(fingerNameBuilder.length() > 0 ? "\u3001" : "").append(finger.getName());
                    }
                }

                // get(0) always exists because every group built by splitFingerByUser starts with
                // one fingerprint; the icon and role name of that first entry stand for the user.
                fingerCancelDialog.setFingerName(fingerNameBuilder.toString())
                        .loadHeadPic(selectUserFingers.get(0).getIcon())
                        .setName(selectUserFingers.get(0).getRoleName())
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                deleteAlarmFinger();
                                return super.onConfirm(view);
                            }
                        }).show();
            }
        });

        mDataBinding.titleBar.setBackClickListener(i -> {
            finish();
        });
    }

    @Override
    protected void initView() {
        mProgressDialogUtil = new LoadingDialog(this);
        mLockDevice = DeviceCache.getSettingDevice();
        selectUserFingers = new ArrayList<>();
        userFingerList = new ArrayList<>();
        adapter = new AlarmFingerprintAdapter(this, userFingerList);
        mDataBinding.alarmPrintListview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        reqAlarmFingerList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back from the stopped state, for example after
        // returning from UserAdminActivity.
        reqAlarmFingerList();
    }

    private void deleteAlarmFinger() {
        // One bean per selected fingerprint, holding alarmEnable false and that finger's user id,
        // id and name; Gson then serialises the beans into a JSON array under the fingerprints
        // key.
        List<FingerprintAllocationBean> fingerprintAllocationBeans = new ArrayList<>();
        for (Fingerprint fingerprint : selectUserFingers) {
            FingerprintAllocationBean fingerprintAllocationBean = new FingerprintAllocationBean();
            fingerprintAllocationBean.setAlarmEnable(false);
            fingerprintAllocationBean.setUserId(fingerprint.getUserId());
            fingerprintAllocationBean.setFingerId(fingerprint.getId());
            fingerprintAllocationBean.setFingerName(fingerprint.getName());
            fingerprintAllocationBeans.add(fingerprintAllocationBean);
        }

        String fingerprints = new Gson().toJson(fingerprintAllocationBeans);
        FingerprintParams params = new FingerprintParams();
        params.addParams("fingerprints",fingerprints);

        // Shown here because this callback has no onStart; after a success it stays up until the
        // reload started by reqAlarmFingerList cancels it.
        mProgressDialogUtil.show();
        HousekeeperApi.LockUserApi.FingerprintApi.updateFingerprint(params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code, String desc) {
                ToastUtils.showRes(mActivity,R.string.public_change_password_succeed);
                // The list is rebuilt from the server instead of the group being removed locally.
                reqAlarmFingerList();
            }

            @Override
            public void onFailure(int code, String desc) {
                ToastUtils.showRes(mActivity,R.string.public_alarm_correlation_delete_failure);
                mProgressDialogUtil.cancel();
            }
        });
    }

    /**
     * Public and taking a View, the signature an android:onClick handler needs; it opens
     * UserAdminActivity with ALARM_FINGER_SETTING set to true.
     */
    public void onAddAlarmFinger(View view) {
        Intent intent = new Intent(AlarmFingerPrintActivity.this, UserAdminActivity.class);
        intent.putExtra(UserAdminActivity.ALARM_FINGER_SETTING, true);
        startActivity(intent);
    }

    public void reqAlarmFingerList() {
        HousekeeperApi.DeviceApi.AlarmApi.getFingerprints(mLockDevice.getId(),
                new ResultCallback<List<Fingerprint>>() {
                    @Override
                    public void onStart(Request request, int id) {
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(List<Fingerprint> msg, int code, String desc) {
                        // Cleared before the new groups are added, so repeated loads from
                        // initData, onRestart and deletion do not pile up rows.
                        userFingerList.clear();
                        userFingerList.addAll(splitFingerByUser(msg));
                        adapter.notifyDataSetChanged();
                        mProgressDialogUtil.cancel();
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        mProgressDialogUtil.cancel();
                    }
                });
    }

    /**
     * Groups fingerprints by user id in first-seen order, mapping each id to the index of its
     * group, and drops entries whose user id is null or empty. For user ids A, B, A and empty, A
     * gets index 0 and B index 1, the second A joins group 0, the empty one is skipped, and the
     * result is [[A, A], [B]]. Each group is created holding its first fingerprint, so none is
     * empty.
     */
    private List<List<Fingerprint>> splitFingerByUser(List<Fingerprint> fingerprints){
        List<List<Fingerprint>> splitFinger = new ArrayList<>();
        Map<String,Integer> splitFlag = new HashMap<>();
        int fingerIndex = 0;
        for (Fingerprint fingerprint : fingerprints){
            if (fingerprint.getUserId() == null || fingerprint.getUserId().length() <= 0)continue;
            // The map only ever stores non-null indexes, so containsKey alone decides which branch
            // runs.
            if (splitFlag.containsKey(fingerprint.getUserId()) && splitFlag.get(fingerprint.getUserId()) != null){
                splitFinger.get(splitFlag.get(fingerprint.getUserId())).add(fingerprint);
            }else {
                splitFlag.put(fingerprint.getUserId(),fingerIndex);
                // fingerIndex always equals the current size of splitFinger, so this insert
                // appends at the end.
                splitFinger.add(fingerIndex,new ArrayList<>());
                splitFinger.get(fingerIndex).add(fingerprint);
                fingerIndex ++;
            }
        }
        return splitFinger;
    }

    @Override
    protected Type5AlarmFingerprintActivityBinding setViewBinding() {
        return Type5AlarmFingerprintActivityBinding.inflate(getLayoutInflater());
    }
}
