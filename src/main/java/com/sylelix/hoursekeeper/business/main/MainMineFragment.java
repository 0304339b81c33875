/*
 * Account tab: shows the user's avatar and nickname, refreshed on every resume, and links to
 * orders, feedback, about, personal data, terms, messages and, for distributors, universal mode.
 * The hotline row dials the displayed number after a HotlineDialog confirmed through
 * CallPhoneConfirmSheet. The network check row, after a confirm dialog, scans over Bluetooth and
 * reports the status of the first device whose status query succeeds. initView hides some rows
 * depending on user type and country code.
 */
package com.sylelix.hoursekeeper.business.main;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleResultCallback;
import com.sylelix.ble.bean.BleDeviceStatusBean;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.ui.BaseFragment;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.UniversalModeActivity;
import com.sylelix.hoursekeeper.binding.MainMineFragmentBinding;
import com.sylelix.hoursekeeper.business.mine.about.AboutActivity;
import com.sylelix.hoursekeeper.business.mine.feedback.FeedbackActivity;
import com.sylelix.hoursekeeper.business.mine.message.MessageCenterActivity;
import com.sylelix.hoursekeeper.business.mine.order.OrderManageActivity;
import com.sylelix.hoursekeeper.business.mine.personal.PersonalDataActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.HotlineDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.type5.web.WebViewActivity;

import java.util.List;

import app.nbtext.NbMessages;
import shared.lock.common.type.UserType;

public class MainMineFragment extends BaseFragment<MainMineFragmentBinding> {
    /**
     * Created in initView; the Bluetooth check shows it during the scan, and each of the check's
     * outcome branches closes it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected MainMineFragmentBinding setViewBinding() {
        return MainMineFragmentBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(getActivity());

        // Only distributors see universal mode; the quality-assurance row is hidden in both
        // branches.
        if (AntsApplication.getUserInfo().getType() == UserType.USER_DISTRIBUTOR.getCode()) {
            mDataBinding.qualityAssuranceAnchoring.setVisibility(View.GONE);
            mDataBinding.universalMode.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.qualityAssuranceAnchoring.setVisibility(View.GONE);
            mDataBinding.universalMode.setVisibility(View.GONE);
        }

        // This text is also where the hotline row takes the number it dials.
        mDataBinding.hotlineText.setText(AntsApplication.getHelpUrl());
        // equals is called on the literal, so a null country code just fails the check.
        if ("65".equals(AntsApplication.getCountryCode())) {
            mDataBinding.mineOrderManage.setVisibility(View.GONE);
            mDataBinding.hotlineLayout.setVisibility(View.GONE);
            mDataBinding.checkNb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mDataBinding.checkNb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog2
                        .create(getActivity())
                        .setMessage(getResources().getString(R.string.if_check_lock_network))
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View v) {
                                // Runs only after the user confirms; the listener then returns the
                                // base result.
                                startBleNetworkCheck();
                                return super.onConfirm(v);
                            }
                        }).show();
            }
        });

        mDataBinding.universalMode.setOnClickListener(v ->  startActivityForResult(new Intent(getActivity(), UniversalModeActivity.class), 1));
        mDataBinding.mineOrderManage.setOnClickListener(view -> startActivity(OrderManageActivity.class));
        mDataBinding.feedbackLayout.setOnClickListener(view -> startActivity(FeedbackActivity.class));
        mDataBinding.aboutLayout.setOnClickListener(view -> startActivity(AboutActivity.class));
        mDataBinding.hotlineLayout.setOnClickListener(view -> {
            // Hyphens are removed, so a displayed number such as "400-123-4567" is dialled as
            // "4001234567".
            String phoneNumber = mDataBinding.hotlineText.getText().toString().replaceAll("-", "");
            HotlineDialog.create(getActivity()).setListener(new CallPhoneConfirmSheet(this, phoneNumber)).show();
        });
        mDataBinding.personal.setOnClickListener(view -> startActivity(PersonalDataActivity.class));

        mDataBinding.termsOfServiceLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // Page address and title travel as the extras KEY_URL and title_name.
            intent.putExtra("KEY_URL", GlobalApplication.getGuaranteeUrl());
            intent.putExtra("title_name", getString(R.string.main_mine_terms_of_service));
            startActivity(intent);
        });
        mDataBinding.msgCenterLayout.setOnClickListener(view -> startActivity(MessageCenterActivity.class));
    }

    @Override
    public void onResume() {
        // 刷新数据
        super.onResume();
        // Loaded on every resume so avatar and nickname changes made on other screens show on
        // return; DiskCacheStrategy.ALL keeps both source and transformed images, and user_a is
        // shown if loading fails.
        RequestOptions ro = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.user_a)
                .transform(new RoundedCornersTransformation(7, 0));
        Glide.with(this)
                .load(AntsApplication.getUserInfo().getIcon())
                .apply(ro)
                .into(mDataBinding.accountPhotoImg);
        mDataBinding.nickname.setText(AntsApplication.getUserInfo().getNickName());
    }

    private void startBleNetworkCheck() {
        // Cancelled before being shown, closing any dialog left open by an earlier check.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog.show();
        }
        // When Bluetooth is not ready nothing is scanned: the else branch shows a toast and closes
        // the dialog.
        if (BluetoothUtil.isBluetoothReady(getActivity())) {
            BleManager.getClient().scanForDevice(10000L, null, new BleScanCallback() {
                @Override
                public void onStart(List<BleDeviceInfo> list) {
                }

                @Override
                public void onDeviceFound(BleDeviceInfo bleDeviceInfo, List<BleDeviceInfo> list) {
                    // Each found device gets its own status query through a client from
                    // BleClientCache, so several queries can be in flight while the scan runs.
                    BleClientCache.obtain(getActivity(), bleDeviceInfo.getAddress(), "").queryStatus(new BleResultCallback<BleDeviceStatusBean>() {
                        @Override
                        public void onSuccess(BleDeviceStatusBean response) {
                            // The first successful query stops the scan and closes the dialog
                            // before the report is shown.
                            BleManager.getClient().stopScan();
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            // The report lists the signal value with its level text, the network
                            // state, the card state, then the short and serial codes, each
                            // labelled from resources.
                            AlertDialog2.createCompact(getActivity()).setMessage(
                                    getActivity().getResources().getString(R.string.check_nb_signal) + " : " + response.getFirstStatus() + "(" + NbMessages.getSignalLevelText(getActivity(), response.getFirstStatus()) + ")" + "\n"
                                            + getResources().getString(R.string.net_state) + " : " + NbMessages.getNbNetMessage(getActivity(), response.getSecondStatus()) + "\n"
                                            + getActivity().getResources().getString(R.string.check_nb_state) + " : " + NbMessages.getNbCardStateText(getActivity(), response.getThirdStatus()) + "\n"
                                            + getActivity().getResources().getString(R.string.check_nb_snr) + " : " + response.getShortCode() + "\n"
                                            + getActivity().getResources().getString(R.string.check_nb_ccid) + " : " + response.getSerialCode()
                            ).show();
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // A failed query only closes the dialog and shows the message; the
                            // scan is not stopped, so other devices may still answer.
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onStop(List<BleDeviceInfo> list) {
                    // When the scan stops, the dialog closes and the not-found toast is shown.
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }
                    Toast.makeText(getContext(), R.string.not_found_ble, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.bluetooth_open, Toast.LENGTH_SHORT).show();
            loadingDialog.cancel();
        }
    }

}
