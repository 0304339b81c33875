/*
 * Binds remote-unlock grants (RemoteBle) into list rows through data binding: a usage count, the
 * phone number with its validity window, a status label, and share and delete buttons. Delete asks
 * for confirmation, then calls HttpApi with the grant id while a shared loading dialog is shown;
 * on success, it removes the entry from mList and redraws the list. Share opens a bottom sheet
 * whose WeChat button sends a mini-program card through the Umeng share library, but only if
 * WeChat is installed. The activity passed in supplies the dialogs, the toasts, the share action
 * and the fragment manager for the sheet.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.RemoteBle;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.AdapterWxGrantAuthorizationBinding;
import com.sylelix.tools.util.AppUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * 微信授权授权列表
 */
public class WxGrantAuthorizationAdapter extends BindingListAdapter<RemoteBle, AdapterWxGrantAuthorizationBinding> {

    /**
     * Needed as an AppCompatActivity for getSupportFragmentManager in openShare and as the host of
     * ShareAction.
     */
    private AppCompatActivity mActivity;

    /**
     * One dialog for the whole adapter: it is shown when a delete is confirmed and cancelled in
     * both the failure and the success callback.
     */
    private LoadingDialog mProgressDialogUtil;

    public WxGrantAuthorizationAdapter(AppCompatActivity mActivity, List<RemoteBle> datas) {
        super(mActivity, datas);
        this.mActivity = mActivity;
        mProgressDialogUtil = new LoadingDialog(mActivity);
    }

    @Override
    protected void bindingView(int position, RemoteBle remoteBle, AdapterWxGrantAuthorizationBinding binding) {
        // A count that is null or not positive hides the count row and clears its text; 255 shows
        // the no-limit string; any other positive count shows the number with a suffix, so 5 shows
        // as "5" followed by the times string.
        if (remoteBle.getTimes() != null && remoteBle.getTimes() > 0) {
            if (remoteBle.getTimes() == 0xFF) {
                binding.tvAging.setText(mContext.getString(R.string.public_limit_none));
            } else {
                binding.tvAging.setText(remoteBle.getTimes() + mContext.getString(R.string.public_temp_times));
            }
            binding.times.setVisibility(View.VISIBLE);
        } else {
            binding.times.setVisibility(View.GONE);
            binding.tvAging.setText("");
        }

        // The phone and validity period show only for a valid phone number; otherwise the time row
        // is hidden and its text cleared.
        if (StringUtils.isPhoneNumber(remoteBle.getPhone())) {
            binding.phone.setText(remoteBle.getPhone());

            if (remoteBle.getStartTime() != null && remoteBle.getEndTime() != null) {
                binding.time.setVisibility(View.VISIBLE);
                // Both stored times are parsed with the pattern yyyyMMddHHmm and shown with
                // yyyy-MM-dd HH:mm, joined by "~" as start~end; the row shows only when both ends
                // are present.
                binding.tvAgeSetting.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.parseDate("yyyyMMddHHmm", remoteBle.getStartTime())) + "~" + DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.parseDate("yyyyMMddHHmm", remoteBle.getEndTime())));
            } else {
                binding.time.setVisibility(View.GONE);
                binding.tvAgeSetting.setText("");
            }
        } else {
            binding.phone.setText("");
            binding.time.setVisibility(View.GONE);
            binding.tvAgeSetting.setText("");
        }

        // Statuses 1, 2 and 3 have their own strings, any other non-null value uses the status-3
        // string, and a null status hides the label.
        if (remoteBle.getStatus() != null) {
            binding.tempPwdType.setVisibility(View.VISIBLE);
            if (remoteBle.getStatus() == 1) {
                binding.tempPwdType.setText(R.string.temp_password_status_1);
            } else if (remoteBle.getStatus() == 2) {
                binding.tempPwdType.setText(R.string.temp_password_status_2);
            } else if (remoteBle.getStatus() == 3) {
                binding.tempPwdType.setText(R.string.temp_password_status_3);
            } else {
                binding.tempPwdType.setText(R.string.temp_password_status_3);
            }
        } else {
            binding.tempPwdType.setVisibility(View.GONE);
        }
        // Both buttons are wired again on every bind; delete captures this row's grant and
        // position for the request and for the later removal.
        binding.share.setOnClickListener(v -> openShare());
        binding.delete.setOnClickListener(v -> delete(remoteBle, position));
    }

    @Override
    protected AdapterWxGrantAuthorizationBinding setViewBinding() {
        return AdapterWxGrantAuthorizationBinding.inflate(inflate);
    }

    private void delete(RemoteBle remoteBle, int position){
        // Nothing is sent to the server until the user confirms in this dialog.
        AlertDialog2.create(mActivity).setMessage(mActivity.getString(R.string.delete_this_authorization))
                .setListener(new FirmwareDialogListener(){
                    @Override
                    public boolean onConfirm(View view) {
                        mProgressDialogUtil.show();
                        // The request is asynchronous, so onConfirm returns before either callback
                        // runs; the list changes only in onSuccess.
                        HttpApi.deleteRemoteBle(remoteBle.getId(), new ResultCallback<Object>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                mProgressDialogUtil.cancel();
                                // On failure, the server's message is shown and the list is left
                                // as it was.
                                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(Object response, int code, String msg) {
                                mProgressDialogUtil.cancel();
                                Toast.makeText(mActivity, mActivity.getString(R.string.common_delete_success), Toast.LENGTH_SHORT).show();
                                // Removes the entry at the position captured at bind time, then
                                // redraws the whole list.
                                mList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        return super.onConfirm(view);
                    }
                }).show();
    }

    private void openShare(){
        // The sheet is added through the activity's fragment manager; its view listener wires the
        // close button and the WeChat button once the layout has been inflated.
        BottomDialog bottomDialog = BottomDialog.create(mActivity.getSupportFragmentManager());
        bottomDialog.setViewListener(v -> {
            v.findViewById(R.id.btn_close).setOnClickListener(view -> bottomDialog.dismiss());
            v.findViewById(R.id.ll_wechat).setOnClickListener(view -> {
                //小程序分享
                if (!AppUtil.isWechatInstalled(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.public_login_wechat_no_install);
                } else {
                    // The card holds a web page address, a thumbnail, a title and a description
                    // from string resources, the page path inside the mini program, and the mini
                    // program's id.
                    UMMin umMin = new UMMin("https://share.lock.example");
                    umMin.setThumb(new UMImage(mContext, "https://share.lock.example/img/share/obfS65S0XrSDGJDke2hOAnpqbdZQ.jpg"));
                    umMin.setTitle(mActivity.getString(R.string.welcome_smart_app));
                    umMin.setDescription(mActivity.getString(R.string.description_of_app));
                    umMin.setPath("pages/guide/guide");
                    umMin.setUserName("YOUR_MINI_PROGRAM_ID");

                    Config.setMiniPreView();

                    // The card goes only to the WeChat platform; all four share callbacks are
                    // empty, so nothing happens after the share starts, succeeds, fails or is
                    // cancelled.
                    new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(umMin)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                }
                            })
                            .share();
                }
            });
        }).setLayoutRes(R.layout.dialog_remote_ble_share).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog").show();
    }
}
