/*
 * Edits or deletes one registered face passed in through the intent. The complete button validates
 * the new name and sends it with the face id through the same face update call that the allocation
 * screen uses, then closes the screen. The delete button asks for confirmation first, removes the
 * face by its id and device id, and closes the screen after the user acknowledges the result.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face;

import android.text.InputFilter;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.params.IdNameParams;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FaceChangeActivittyBinding;

import okhttp3.Request;

public class FaceChangeActivity extends BaseAntsGPActivity<Type5FaceChangeActivittyBinding> {

    /**
     * Intent extra key under which the caller must put a Serializable FaceRecognition.
     */
    public final static String KEY_FACE = "KEY_FACE";
    private FaceRecognition face;
    private LoadingDialog mProgressDialogUtil;

    @Override
    protected void initView() {
        // The face from the extra is used without a check, so this screen needs that extra in
        // order to start.
        face = (FaceRecognition) getIntent().getSerializableExtra(KEY_FACE);
        mProgressDialogUtil = new LoadingDialog(this);
        mDataBinding.changeFaceName.setText(face.getName());
        /*设置输入限制*/
        mDataBinding.changeFaceName.setFilters(new InputFilter[]{InputWidgets.createAlphanumericFilter()});
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
    }

    /**
     * Dispatches on the clicked view's id. Only the complete button and the delete button are
     * handled; any other view does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.common_complete_btn) {
            // An empty name is rejected with a dialog, and no request is sent.
            if (StringUtils.isEmpty(mDataBinding.changeFaceName.getText().toString())) {
                AlertDialog2.create(mActivity).setSingleButton(true).setMessage(getString(R.string.public_face_name_not_null)).show();
            } else {
                IdNameParams params = new IdNameParams();
                // Sends the face's id together with the edited name.
                params.setIdAndName(face.getId(), mDataBinding.changeFaceName.getText().toString());
                HousekeeperApi.LockUserApi.FaceApi.updateFaceRecognition(params, new ResultCallback<Object>() {
                    @Override
                    public void onStart(Request request, int id) {
                        mProgressDialogUtil.show();
                    }

                    @Override
                    public void onSuccess(Object object, int status, String message) {
                        ToastUtils.show(mActivity, getResources().getText(R.string.public_face_change_succeed));
                        // The screen closes as soon as the rename succeeds, without showing a
                        // dialog.
                        finish();
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        ToastUtils.show(mActivity, message);
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter closes the loading dialog that onStart opened.
                        mProgressDialogUtil.cancel();
                    }
                });
            }
        } else if (v.getId() == R.id.face_delete) {
            deleteFace();
        }
    }

    public void deleteFace() {
        // The confirmation message includes the face's current name, and nothing is removed until
        // the user confirms.
        AlertDialog2.create(mActivity).setMessage(mActivity.getString(R.string.public_face_delete, face.getName())).setListener(new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View view) {
                mProgressDialogUtil.show();
                // The removal is addressed by the face id together with the id of the device it
                // belongs to.
                HousekeeperApi.LockUserApi.FaceApi.removeFaceRecognition(face.getId(), face.getDeviceId(), new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object object, int status, String message) {
                        mProgressDialogUtil.cancel();
                        // After a successful delete, the screen closes only once the user confirms
                        // the notice.
                        AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.new_protocol_face_delete), new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                finish();
                                return super.onConfirm(view);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        mProgressDialogUtil.cancel();
                        ToastUtils.show(mActivity, message);
                    }
                });

                // This returns right after starting the request, without waiting for its result.
                return super.onConfirm(view);
            }
        }).show();
    }

    @Override
    protected Type5FaceChangeActivittyBinding setViewBinding() {
        return Type5FaceChangeActivittyBinding.inflate(getLayoutInflater());
    }
}
