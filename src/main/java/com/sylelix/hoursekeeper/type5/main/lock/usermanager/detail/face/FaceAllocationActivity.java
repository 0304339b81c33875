/*
 * Lets the user choose which registered faces of a lock belong to the lock user being edited, then
 * posts the changed assignments. Start-up first loads the lock's users, builds the adapter from
 * them, and then loads the faces into the list that the adapter shares. The adapter tracks the
 * rows whose checkbox changed. Save converts those rows into FaceAllocationBean entries and sends
 * them as a JSON "faces" parameter. A PlaceholderHolder event reloads the faces and discards any
 * pending selection.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face;

import android.view.View;

import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.params.IdNameParams;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.model.PlaceholderHolder;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FaceAllocationActivityBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FaceAllocationActivity extends BaseAntsGPActivity<Type5FaceAllocationActivityBinding> {

    /**
     * Lock user being edited, read from DeviceCache. The upload step compares each selected face's
     * owner with this user.
     */
    private LockUser mLockUser;
    private LockDevice mLockDevice; // 门锁
    private LoadingDialog mProgressDialog;
    private FaceAllocationAdapter adapter;

    /**
     * Shared with the adapter by reference, so getData must refill this same list rather than
     * assign a new one.
     */
    private List<FaceRecognition> list;

    @Override
    protected void initView() {
        mLockUser = DeviceCache.getSettingDeviceUser();
        // Both cached values must be set before this screen opens, since getUserList uses the
        // device id right away.
        mLockDevice = DeviceCache.getSettingDevice();

        mProgressDialog = new LoadingDialog(this);
        list = new ArrayList<>();
        getUserList();
    }

    @Override
    protected void initListener() {

        mDataBinding.titleBar.setBackClickListener(v -> finish());

        // The adapter is created only after the user list loads, so a click before that
        // does nothing.
        mDataBinding.save.setOnClickListener(v -> upLoadChange());
    }

    // 上传
    private void upLoadChange() {
        if (adapter == null) {
            return;
        }
        Map<Integer, FaceRecognition> map = adapter.getMap();

        // With nothing selected, no request is made and nothing is shown.
        if (map.size() > 0) {
            List<FaceAllocationBean> list = new ArrayList<>();

            Iterator<Map.Entry<Integer, FaceRecognition>> map_entries = map.entrySet().iterator();
            while (map_entries.hasNext()) {
                Map.Entry<Integer, FaceRecognition> entry = map_entries.next();
                FaceAllocationBean card = new FaceAllocationBean();
                FaceRecognition cards = entry.getValue();

                // A face in the map had its checkbox flipped an odd number of times. If it belongs
                // to the edited user, the box was unchecked, so it is reassigned to the logged-in
                // account's id. Otherwise, including a face with a null owner, it was checked and
                // goes to the edited user. Example: edited user U owns face 3 and face 4 belongs
                // to someone else; toggling both sends 3 to the account id and 4 to U.
                if (mLockUser.getUserId().equals(entry.getValue().getUserId())) {
                    card.setUserId(AntsApplication.getUserInfo().getId());

                } else {
                    card.setUserId(mLockUser.getUserId());
                }
                // The bean takes the id as a string, so it is converted here by concatenation.
                card.setId(cards.getId() + "");
                card.setName(cards.getName());

                list.add(card);
            }

            Gson gson = new Gson();
            // All the changes are serialized into one JSON array and sent in a single request.
            String cards = gson.toJson(list);

            IdNameParams params = new IdNameParams();
            params.addParams("faces", cards);
            HousekeeperApi.LockUserApi.FaceApi.updateFaceRecognition(params, new ResultCallback<Object>() {
                @Override
                public void onStart(Request request, int id) {
                    // The loading dialog covers only the upload; onAfter closes it again.
                    mProgressDialog.show();
                }

                @Override
                public void onSuccess(Object object, int status, String message) {
                    // The activity finishes only when the user confirms the success dialog.
                    AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.face_allocation_success), new FirmwareDialogListener() {
                        @Override
                        public boolean onConfirm(View view) {
                            finish();
                            return super.onConfirm(view);
                        }
                    });
                }

                @Override
                public void onFailure(int status, String message) {
                    ToastUtils.show(mActivity, message);
                }

                @Override
                public void onAfter(int id) {
                    mProgressDialog.dismiss();
                }
            });
        }

    }

    @Override
    protected Type5FaceAllocationActivityBinding setViewBinding() {
        return Type5FaceAllocationActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Loads the faces of the lock and closes the loading dialog that getUserList opened. A null
     * result keeps the current rows.
     */
    public void getData(String id) {

        HousekeeperApi.LockUserApi.FaceApi.getFaceRecognitions(id, null, new ResultCallback<List<FaceRecognition>>() {
            @Override
            public void onSuccess(List<FaceRecognition> faces, int status, String message) {
                mProgressDialog.cancel();
                if (faces != null) {
                    //从服务器获取之后清空之前的数据
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(faces);
                    // Positions in the selection map would refer to other faces after a reload, so
                    // the selection is dropped before the list is redrawn.
                    adapter.clearMap();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int status, String message) {
                mProgressDialog.cancel();
            }
        });
    }

    /**
     * This must finish first, because the adapter used by getData is created only in its success
     * callback.
     */
    public void getUserList() {
        mProgressDialog.show();
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> users, int status, String message) {
                // The user list lets each face row show the role name of its owner.
                adapter = new FaceAllocationAdapter(mActivity, users, list);
                mDataBinding.listview.setAdapter(adapter);
                getData(mLockDevice.getId());
            }

            @Override
            public void onFailure(int status, String message) {
                // On failure getData is never reached, so the list stays empty.
                mProgressDialog.cancel();
                ToastUtils.show(mActivity, message);
            }
        });
    }

    /**
     * Each PlaceholderHolder event on the main thread re-fetches the faces and clears pending
     * selections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PlaceholderHolder event) {
        getData(mLockDevice.getId());
    }
}
