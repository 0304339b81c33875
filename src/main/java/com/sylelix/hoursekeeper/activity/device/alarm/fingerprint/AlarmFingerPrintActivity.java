/*
 * Shows the current lock's fingerprints grouped by user and lets the user clear the alarm setting
 * for a whole group. The fetch in loadFingerprints replaces the contents of fingerprintGroups,
 * which is the same list the adapter renders, so a list row maps straight to a group. Tapping a
 * row copies that group into selectedFingerprints and opens a confirmation dialog that lists the
 * fingerprint names. Confirming posts the group with the alarm turned off and then fetches the
 * list again. The list is also fetched when the screen first appears and again in onRestart.
 */
package com.sylelix.hoursekeeper.activity.device.alarm.fingerprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import common.ToastUtils;

import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.UserAdminActivity;
import com.sylelix.hoursekeeper.library.dialog.AlarmConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.FingerprintAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import databinding.ActivityAlarmFingerprintBinding;

import listener.DialogClickListener;

import network.RequestParams;

public class AlarmFingerPrintActivity extends BaseAntsGPActivity<ActivityAlarmFingerprintBinding> {

    /**
     * Taken from DeviceHolder in initData; its id chooses which lock's fingerprints
     * getFingerprints returns.
     */
    private LockDevice lockDevice;
    private FingerprintGroupAdapter adapter;
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never reassigned;
     * otherwise the adapter would keep showing a stale list.
     */
    private List<List<Fingerprint>> fingerprintGroups;
    /**
     * Holds the group tapped last, from the click until confirm; each tap overwrites it, and
     * saveAlarmFingerprints reads it.
     */
    private List<Fingerprint> selectedFingerprints;
    private LoadingDialog loadingDialog;

    /**
     * Sends every fingerprint of the selected user to deleteFingerprints with alarm turned off,
     * then reloads the list on success. The loading dialog is closed in both branches.
     */
    private void saveAlarmFingerprints() {
        List<FingerprintAllocationBean> fingerprintAllocations = new ArrayList<>();
        for (Fingerprint fingerprint : selectedFingerprints) {
            FingerprintAllocationBean allocationBean = new FingerprintAllocationBean();
            allocationBean.setAlarmEnable(false);
            allocationBean.setUserId(fingerprint.getUserId());
            allocationBean.setFingerId(fingerprint.getId());
            allocationBean.setFingerName(fingerprint.getName());
            fingerprintAllocations.add(allocationBean);
        }
        // The whole list is serialized into one JSON array string and sent as the single
        // "fingerprints" request parameter.
        String fingerprints = new Gson().toJson(fingerprintAllocations);
        RequestParams params = new RequestParams();
        params.put("fingerprints", fingerprints);
        loadingDialog.show();
        AlarmApiHolder.personApi.fingerprintApi.deleteFingerprints(params, new HttpCallback<Object>() {
            @Override
            public void onFailure(int status, String message) {
                ToastUtils.show(context, R.string.public_alarm_correlation_delete_failure);
                loadingDialog.cancel();
            }

            @Override
            public void onSuccess(Object data, int status, String message) {
                ToastUtils.show(context, R.string.public_change_password_succeed);
                loadingDialog.cancel();
                // Fetching again drops the group whose alarm was just turned off from the view.
                loadFingerprints();
            }
        });
    }

    private void goBack(View view) {
        finish();
    }

    // Groups fingerprints by user id in order of first appearance; fingerprints without a user id are skipped
    private List<List<Fingerprint>> groupFingerprintsByUser(List<Fingerprint> fingerprints) {
        List<List<Fingerprint>> fingerprintGroups = new ArrayList<>();
        // Maps each user id to its group's index. For example, users A, B, A and a blank id give
        // [[A1, A2], [B1]]; the blank one is dropped.
        Map<String, Integer> positions = new HashMap<>();
        int index = 0;
        for (Fingerprint fingerprint : fingerprints) {
            if (fingerprint.getUserId() == null || fingerprint.getUserId().length() <= 0) {
                continue;
            }
            if (positions.containsKey(fingerprint.getUserId()) && positions.get(fingerprint.getUserId()) != null) {
                fingerprintGroups.get(positions.get(fingerprint.getUserId())).add(fingerprint);
            } else {
                positions.put(fingerprint.getUserId(), index);
                // Here index always equals the current list size, so add(index, ...) appends a new
                // group at the end.
                fingerprintGroups.add(index, new ArrayList<>());
                fingerprintGroups.get(index).add(fingerprint);
                index++;
            }
        }
        return fingerprintGroups;
    }

    public void loadFingerprints() {
        AlarmApiHolder.CorrelationHttpApi.lockFingerprintApi.getFingerprints(
                lockDevice.getId(),
                new HttpCallback<List<Fingerprint>>() {
                    @Override
                    public void onFailure(int status, String message) {
                        // On failure the server's message is shown as is, and the list keeps its
                        // previous contents.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(List<Fingerprint> data, int status, String message) {
                        // The list is cleared and refilled in place, then notifyDataSetChanged
                        // tells the adapter to redraw from that same reference.
                        fingerprintGroups.clear();
                        fingerprintGroups.addAll(groupFingerprintsByUser(data));
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected ActivityAlarmFingerprintBinding createBinding() {
        return ActivityAlarmFingerprintBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void afterInit() {
        loadFingerprints();
    }

    @Override
    protected void initListeners() {
        binding.fingerprintList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFingerprints.clear();
                // The row position is used as a group index, which holds because the adapter is
                // backed by fingerprintGroups.
                selectedFingerprints.addAll(fingerprintGroups.get(position));
                AlarmConfirmDialog alarmConfirmDialog = new AlarmConfirmDialog(context);
                StringBuilder fingerprintsName = new StringBuilder();
                for (Fingerprint fingerprint : selectedFingerprints) {
                    if (fingerprint.getName() == null || fingerprint.getName().length() <= 0) {
                        String fingerprintResource = context.getResources().getString(R.string.finger_print);
                        // An unnamed fingerprint is shown as the localized fingerprint label plus
                        // its page id. Entries are joined by the ideographic comma, which is added
                        // only once the builder already has text. For example, an unnamed
                        // fingerprint with page id 3 followed by one named "Thumb" gives
                        // "<label>3、Thumb".
                        fingerprintsName.append((fingerprintsName.length() > 0 ? "\u3001" : "") + fingerprintResource + fingerprint.getPageId());
                    } else {
                        fingerprintsName.append((fingerprintsName.length() > 0 ? "\u3001" : "") + fingerprint.getName());
                    }
                }
                alarmConfirmDialog
                        .setMessage(fingerprintsName.toString())
                        .setIcon(selectedFingerprints.get(0).getIcon())
                        .setRoleName(selectedFingerprints.get(0).getRoleName())
                        .setOnConfirmListener(new DialogClickListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                saveAlarmFingerprints();
                                return super.onConfirm(view);
                            }
                        })
                        .show();
            }
        });
        binding.titleBar.setBackClickListener(this::goBack);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        lockDevice = DeviceHolder.getCurrent();
        selectedFingerprints = new ArrayList<>();
        fingerprintGroups = new ArrayList<>();
        adapter = new FingerprintGroupAdapter(this, fingerprintGroups);
        binding.fingerprintList.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetching again when the activity restarts shows any fingerprints added on other screens,
        // such as the one opened by onAddAlarmFinger.
        loadFingerprints();
    }

    public void onAddAlarmFinger(View ignored) {
        // Opens the user admin screen with the fingerprint mode flag set to true; the list is
        // refreshed through onRestart when the user comes back.
        Intent intent = new Intent(this, UserAdminActivity.class);
        intent.putExtra(UserAdminActivity.EXTRA_FINGERPRINT_MODE, true);
        startActivity(intent);
    }
}
