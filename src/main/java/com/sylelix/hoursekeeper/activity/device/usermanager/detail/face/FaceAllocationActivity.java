/*
 * Assigns the lock's face records to the lock user taken from DeviceHolder. initData calls
 * loadLockUsers; its success creates the adapter over the users and the shared faces list, binds
 * it, then calls loadFaces to refill that list and refresh the adapter. Confirm builds one
 * FaceAllocationBean per checked face, serialises the list with Gson into the "faces" parameter
 * and sends it through updateFaces; the success dialog closes the screen when tapped. A
 * DataChangeEvent reloads only the faces.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.face;

import android.view.View;

import common.ToastUtils;

import com.google.gson.Gson;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import callback.HttpCallback;
import event.DataChangeEvent;
import listener.DialogClickListener;
import params.FaceRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import databinding.FaceAllocationBinding;

public class FaceAllocationActivity extends BaseAntsGPActivity<FaceAllocationBinding> {

    /**
     * Stays null until the user list loads, which keeps submitAllocation and loadFaces dependent
     * on loadLockUsers succeeding first.
     */
    private FaceAllocationAdapter adapter;
    private LockUser lockUser;
    /**
     * Refilled in place by loadFaces and passed as this same instance to the adapter constructor.
     */
    private List<FaceRecognition> faces;
    private LoadingDialog loadingDialog;
    private LockDevice lockDevice;

    @Override
    protected FaceAllocationBinding createBinding() {
        return FaceAllocationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData() {
        lockUser = DeviceHolder.getLockUser();
        lockDevice = DeviceHolder.getLockDevice();
        loadingDialog = new LoadingDialog(this);
        faces = new ArrayList<>();
        loadLockUsers();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        submitAllocation();
    }

    private void submitAllocation() {
        // With no adapter yet, or with no face checked, no request is sent and nothing is shown.
        if (adapter == null) return;
        Map<Integer, FaceRecognition> checkList = adapter.getCheckedMap();
        if (checkList.size() > 0) {
            List<FaceAllocationBean> cardAllocationBeans = new ArrayList<>();
            // Only the map values matter. Example: the lock user is U1; face F1 held by U1 gets
            // the current account's id, and face F2 held by U2 gets U1.
            for (Map.Entry<Integer, FaceRecognition> integerDoorCardEntry : checkList.entrySet()) {
                FaceAllocationBean cardAllocationBean = new FaceAllocationBean();
                FaceRecognition face = integerDoorCardEntry.getValue();
                // A face already held by this user goes back to the current account
                if (lockUser.getUserId().equals(integerDoorCardEntry.getValue().getUserId())) {
                    cardAllocationBean.setUserId(AntsApplication.getUser().getId());
                } else {
                    cardAllocationBean.setUserId(lockUser.getUserId());
                }
                // The bean takes the id as a string, so a numeric id 42 is sent as "42".
                cardAllocationBean.setId(face.getId() + "");
                cardAllocationBean.setName(face.getName());
                cardAllocationBeans.add(cardAllocationBean);
            }

            Gson gson = new Gson();
            // All checked faces go out together as one JSON array string under "faces".
            String json = gson.toJson(cardAllocationBeans);
            FaceRequestParams params = new FaceRequestParams();
            params.putString("faces", json);
            AlarmApiHolder.LockApi.FaceApi.updateFaces(params, new HttpCallback<Object>() {
                @Override
                public void onFinish(int id) {
                    // Closes the dialog that onStart opened for this request.
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(Object o, int id, String errMsg) {
                    // The screen finishes only when the user taps the success dialog.
                    AlertDialogBuilder.with(context)
                            .showMessage(context.getResources().getString(R.string.face_allocation_success), new DialogClickListener() {
                                @Override
                                public boolean onClick(View v) {
                                    finish();
                                    return super.onClick(v);
                                }
                            });
                }

                @Override
                public void onError(int code, String errMsg) {
                    // A failed update leaves the selection in place so the user can try again.
                    ToastUtils.show(context, errMsg);
                }

                @Override
                public void onStart(Request request, int id) {
                    loadingDialog.show();
                }
            });


        }
    }

    public void loadFaces(String deviceId) {
        AlarmApiHolder.LockApi.FaceApi.getFaces(deviceId, null, new HttpCallback<List<FaceRecognition>>() {
            @Override
            public void onSuccess(List<FaceRecognition> faceRecognitions, int id, String errMsg) {
                // Both outcomes close the loading dialog opened before the user request, ending
                // the two-step load.
                loadingDialog.cancel();
                if (faceRecognitions != null) {
                    // A null response changes nothing; otherwise the old entries are replaced and
                    // the adapter refreshed.
                    if (faces.size() > 0) faces.clear();
                    faces.addAll(faceRecognitions);
                    adapter.refresh();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                loadingDialog.cancel();
            }
        });
    }

    public void loadLockUsers() {
        loadingDialog.show();
        // If this fails the adapter is never created, so the list stays empty and confirm does
        // nothing.
        AlarmApiHolder.LockApi.getLockUsers(lockDevice.getId(), new HttpCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> lockUsers, int id, String errMsg) {
                adapter = new FaceAllocationAdapter(context, lockUsers, faces);
                binding.faceList.setAdapter(adapter);
                // Faces are requested only after the adapter is bound, because their success path
                // updates it.
                loadFaces(lockDevice.getId());
            }

            @Override
            public void onError(int code, String errMsg) {
                loadingDialog.cancel();
                ToastUtils.show(context, errMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataChangeEvent event) {
        // Runs on the main thread and reloads faces only, using the lock from DeviceHolder.
        loadFaces(lockDevice.getId());
    }

}
