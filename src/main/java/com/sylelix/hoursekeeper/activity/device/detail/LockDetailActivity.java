/*
 * Shows the current lock's details: product name and image, allowed and used counts for cards,
 * phones, fingerprints and, on extended devices, passwords, plus IMEI and serial number. It also
 * links to the user guide, renaming, version update and a "more" popup. initData sets which
 * sections are visible, from the manage permission, the protocol type, whether the device is
 * extended and the locale, and fills every count with 0. afterInit then fetches the device detail
 * and overwrites those placeholders. A used count missing from the response falls back to counting
 * the matching list in that same response. The image container is sized only after the first
 * layout pass, once its width is known.
 */
package com.sylelix.hoursekeeper.activity.device.detail;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import locale.LocaleManager;

import common.StringUtils;
import common.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.detail.name.LockNameChangeActivity;
import com.sylelix.hoursekeeper.activity.device.detail.update.LockVersionUpdateActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.library.util.DeviceUtils;
import com.sylelix.hoursekeeper.library.util.LockUtils;
import com.sylelix.hoursekeeper.web.WebViewActivity;

import callback.HttpCallback;

import java.util.Locale;

import databinding.ActivityLockDetailBinding;

public class LockDetailActivity extends BaseAntsGPActivity<ActivityLockDetailBinding> {

    private LockDevice lockDevice;
    /**
     * Built in initData and shown from the more button, which is hidden for new-protocol devices.
     */
    private LockDetailPopup popup;

    /**
     * Converts dp to pixels with the screen's display metrics and truncates the result; at density
     * 2.0, 20 dp gives 40 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void onMoreClick(View view) {
        popup.show();
    }

    private void openUserGuide(View view) {
        Intent gotoVerifyIntent = new Intent(this, WebViewActivity.class);
        // The guide page address is the product's desc value, passed under "KEY_URL" together with
        // a localized title.
        gotoVerifyIntent.putExtra("KEY_URL", lockDevice.getProduct().getDesc());
        gotoVerifyIntent.putExtra("title_name", getString(R.string.public_lock_detail_user_guide));
        startActivity(gotoVerifyIntent);
    }

    private void openNameChange(View view) {
        openActivity(LockNameChangeActivity.class);
    }

    private void openVersionUpdate(View view) {
        openActivity(LockVersionUpdateActivity.class);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadLockInfo() {
        AlarmApiHolder.CorrelationHttpApi.getDeviceDetail(
                lockDevice.getId(),
                new HttpCallback<LockDevice>() {
                    @Override
                    public void onSuccess(LockDevice data, int status, String message) {
                        // The name comes from the locally held device's product when it has one,
                        // and otherwise from the model in the server response.
                        if (lockDevice.getProduct() == null) {
                            binding.productNameText.setText(data.getModel());
                        } else {
                            binding.productNameText.setText(lockDevice.getProduct().getName());
                        }
                        // Allowed counts are formatted into string resources; each used count
                        // prefers the server's number when it is not null.
                        binding.cardAllowedText.setText(getString(R.string.public_lock_detail_card_num_, data.getCardAllowed()));
                        if (data.getCardUsed() != null) {
                            binding.cardUsedText.setText(String.valueOf(data.getCardUsed()));
                        } else {
                            // With no card count from the server, the size of the returned door
                            // card list is shown instead.
                            binding.cardUsedText.setText(String.valueOf(data.getDoorCards().size()));
                        }
                        binding.phoneAllowedText.setText(getString(R.string.public_lock_detail_phone_num_, data.getPhoneAllowed()));
                        if (data.getPhoneUsed() != null) {
                            binding.phoneUsedText.setText(String.valueOf(data.getPhoneUsed()));
                        } else {
                            // Counts only lock users with a non-empty phone; three users, one with
                            // a blank phone, give 2.
                            int lockUsed = 0;
                            for (LockUser lockUser : data.getLockUsers()) {
                                if (lockUser.getPhone() != null && lockUser.getPhone().length() > 0) {
                                    lockUsed++;
                                }
                            }
                            binding.phoneUsedText.setText(String.valueOf(lockUsed));
                        }
                        binding.fingerAllowedText.setText(getString(R.string.public_lock_detail_finger_num_, data.getFingerAllowed()));
                        if (data.getFingerUsed() != null) {
                            binding.fingerUsedText.setText(String.valueOf(data.getFingerUsed()));
                        } else {
                            binding.fingerUsedText.setText(String.valueOf(data.getFingerprints().size()));
                        }
                        // Password counts are written only for extended devices, the same check
                        // that decides whether the password section is shown in initData.
                        if (DeviceUtils.isExtended(lockDevice)) {
                            binding.pwdAllowedText.setText(getString(R.string.public_lock_detail_pwd_num_, data.getPwdAllowed()));
                            binding.pwdUsedText.setText(data.getPwdUsed() != null ? String.valueOf(data.getPwdUsed()) : String.valueOf(data.getDoorPwds().size()));
                        }
                        // An empty IMEI leaves the existing text in place, while an empty serial
                        // number hides its whole row.
                        if (StringUtils.isNotEmpty(data.getImei())) {
                            binding.imeiText.setText(data.getImei());
                        }
                        if (StringUtils.isNotEmpty(data.getSn())) {
                            binding.snText.setText(data.getSn());
                        } else {
                            binding.snRow.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        // On failure the zero placeholders set in initData stay on screen.
                        ToastUtils.show(context, R.string.public_lock_detail_access_information_failure);
                    }
                }
        );
    }

    @Override
    protected ActivityLockDetailBinding createBinding() {
        return ActivityLockDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void afterInit() {
        loadLockInfo();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        binding.moreButton.setOnClickListener(this::onMoreClick);
        binding.userGuideItem.setOnClickListener(this::openUserGuide);
        binding.nameChangeItem.setOnClickListener(this::openNameChange);
        binding.versionUpdateItem.setOnClickListener(this::openVersionUpdate);
    }

    @Override
    protected void initData() {
        popup = new LockDetailPopup(this);
        lockDevice = DeviceHolder.getCurrent();
        // The management section is shown only when LockUtils.canManage returns true for this
        // device.
        if (!LockUtils.canManage(this, lockDevice, false)) {
            binding.manageView.setVisibility(View.GONE);
        } else {
            binding.manageView.setVisibility(View.VISIBLE);
        }

        if (lockDevice.isNewProtocol()) {
            binding.moreButton.setVisibility(View.GONE);
        }

        // Zero placeholders fill every count so the screen shows numbers before the fetch returns
        // or if it fails.
        binding.cardAllowedText.setText(getString(R.string.public_lock_detail_card_num_, 0));
        binding.cardUsedText.setText(String.valueOf(0));
        binding.phoneAllowedText.setText(getString(R.string.public_lock_detail_phone_num_, 0));
        binding.phoneUsedText.setText(String.valueOf(0));
        binding.fingerAllowedText.setText(getString(R.string.public_lock_detail_finger_num_, 0));
        binding.fingerUsedText.setText(String.valueOf(0));
        binding.pwdAllowedText.setText(getString(R.string.public_lock_detail_pwd_num_, 0));
        binding.pwdUsedText.setText(String.valueOf(0));

        if (DeviceUtils.isExtended(lockDevice)) {
            binding.passwordSection.setVisibility(View.VISIBLE);
        } else {
            binding.passwordSection.setVisibility(View.GONE);
        }

        // Once laid out, size the frames from the container's width
        binding.imageContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes this run once; otherwise each
                        // setLayoutParams call would start another layout pass and call it again.
                        binding.imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.imageContainer.getLayoutParams();
                        layoutParams.width = binding.imageContainer.getWidth();
                        // Height is the measured width minus 20 dp; a 360 px wide container at
                        // density 2.0 gets 320 px of height.
                        layoutParams.height = layoutParams.width - dpToPx(20);
                        binding.imageContainer.setLayoutParams(layoutParams);
                        // The same params object is assigned to both frames and, for extended
                        // devices, the password frame, so all of them get the container's size.
                        binding.leftFrame.setLayoutParams(layoutParams);
                        binding.rightFrame.setLayoutParams(layoutParams);
                        if (DeviceUtils.isExtended(lockDevice)) {
                            binding.passwordFrame.setLayoutParams(layoutParams);
                        }
                    }
                });

        RequestOptions imageOptions = new RequestOptions().M0(R.mipmap.my_device_lock_default);
        // With no product the model is null, so the image comes from imageOptions, which is built
        // with the default lock mipmap. The application context keeps the request from being tied
        // to this activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(lockDevice.getProduct() != null ? lockDevice.getProduct().getImageStyle2() : null)
                .apply(imageOptions)
                .into(binding.productImage);

        binding.titleBar.setBackClickListener(this::onBackClick);

        Locale locale = LocaleManager.getInstance().getLocale();
        // The user guide entry is hidden when the locale from LocaleManager is the Locale.ENGLISH
        // constant.
        if (locale == Locale.ENGLISH) {
            binding.userGuideItem.setVisibility(View.GONE);
        }
    }
}
