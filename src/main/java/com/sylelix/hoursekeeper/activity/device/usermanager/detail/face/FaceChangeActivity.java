/*
 * Renames or deletes one face record passed in the intent under FACE_KEY. onClick dispatches by
 * view id: the complete button checks the name is not empty and sends the new name through
 * updateFaces, showing a toast and finishing on success; the delete button calls deleteFace.
 * deleteFace asks for confirmation, then sends a CommandRequest carrying the face's device id,
 * command type 3, key type 4, the face id as userId and valid time 120, and a success dialog
 * closes the screen. initData must find the extra, because it reads the face's name at once.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager.detail.face;

import android.text.InputFilter;
import android.view.View;

import common.StringUtils;
import common.ToastUtils;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;
import com.sylelix.hoursekeeper.protocol.request.CommandRequest;

import callback.HttpCallback;
import command.CommandParams;
import listener.DialogClickListener;
import okhttp3.Request;
import params.FaceRequestParams;

import databinding.FaceChangeBinding;

public class FaceChangeActivity extends BaseAntsGPActivity<FaceChangeBinding> {


    public static final String FACE_KEY = "KEY_FACE";
    private FaceRecognition face;
    private LoadingDialog loadingDialog;

    @Override
    protected FaceChangeBinding createBinding() {
        return FaceChangeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        // The face must be in the intent; if it is missing, the next lines fail when reading its
        // name.
        face = (FaceRecognition) getIntent().getSerializableExtra(FACE_KEY);
        loadingDialog = new LoadingDialog(this);
        binding.nameInput.setText(face.getName());
        // setFilters replaces any filters already on the field with the single filter from
        // KeyListenerFactory.
        binding.nameInput.setFilters(new InputFilter[]{KeyListenerFactory.getInputFilter()});
    }

    private void onBackClick(View view) {
        finish();
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.common_complete_btn) {
            // An empty name only raises a notice dialog; no request is sent and the screen stays
            // open.
            if (StringUtils.isEmpty(binding.nameInput.getText().toString())) {
                AlertDialogBuilder.with(context)
                        .setSingleButton(true)
                        .setMessage(getString(R.string.public_face_name_not_null))
                        .show();
            } else {
                FaceRequestParams params = new FaceRequestParams();
                // The rename reuses updateFaces with the record id and the current field text.
                params.setFace(face.getId(), binding.nameInput.getText().toString());
                AlarmApiHolder.LockApi.FaceApi.updateFaces(params, new HttpCallback<Object>() {
                    @Override
                    public void onFinish(int id) {
                        // Closes the loading dialog that onStart showed for the rename request.
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onSuccess(Object o, int id, String errMsg) {
                        // The screen closes right after the toast, with no dialog to tap first.
                        ToastUtils.show(context, getResources().getText(R.string.public_face_change_succeed));
                        finish();
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        // On failure the edited name stays in the field for another attempt.
                        ToastUtils.show(context, errMsg);
                    }

                    @Override
                    public void onStart(Request request, int id) {
                        loadingDialog.show();
                    }
                });
            }
        } else if (viewId == R.id.face_delete) {
            deleteFace();
        }
    }

    public void deleteFace() {
        // The prompt includes the face's current name, so the user sees which record will be
        // removed.
        AlertDialogBuilder.with(context)
                .setMessage(context.getString(R.string.public_face_delete, face.getName()))
                .setConfirmListener(new DialogClickListener() {

                    @Override
                    public boolean onClick(View v) {
                        // Shown before the command starts; each of the two callbacks below cancels
                        // it.
                        loadingDialog.show();
                        CommandParams params = new CommandParams();
                        params.putString("deviceId", face.getDeviceId());
                        params.putInt("commandType", 3);
                        params.putInt("keyType", 4);
                        // The command is keyed by getFaceId, while the rename uses getId; these
                        // are different fields of the record.
                        params.putInt("userId", face.getFaceId());
                        params.putInt("validTime", 120);

                        new CommandRequest(params, new HttpCallback<Object>() {
                            @Override
                            public void onError(int code, String errMsg) {
                                loadingDialog.cancel();
                                ToastUtils.show(context, errMsg);
                            }

                            @Override
                            public void onSuccess(Object o, int id, String errMsg) {
                                // Success closes the loading dialog and waits for the user to tap
                                // the result message before finishing.
                                loadingDialog.cancel();
                                AlertDialogBuilder.with(context)
                                        .showMessage(context.getResources().getString(R.string.new_protocol_face_delete), new DialogClickListener() {
                                            @Override
                                            public boolean onClick(View v) {
                                                finish();
                                                return super.onClick(v);
                                            }
                                        });
                            }
                        }).execute();
                        // The request runs asynchronously, so this returns before its result
                        // arrives through the callbacks above.
                        return super.onClick(v);
                    }
                }).show();
    }

}
