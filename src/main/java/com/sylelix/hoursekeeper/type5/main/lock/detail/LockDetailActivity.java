/*
 * Shows the detail screen of the lock that is currently being set up. initView reads that device
 * from DeviceCache, sets every counter to zero, loads the product image, and hides controls based
 * on admin rights, protocol and locale. initData then fetches the device from the server and fills
 * in the card, phone, fingerprint and password counts, the IMEI and the serial number. When a
 * used-count field is null, the count is taken from the size of the returned lists instead. The
 * device and loading dialog that initView creates are shared by the request callback, so both must
 * exist before reqLockDetail runs.
 */
package com.sylelix.hoursekeeper.type5.main.lock.detail;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.library.util.LockAuthority;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockDetailActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.detail.name.LockNameChangeActivity;
import com.sylelix.hoursekeeper.type5.main.lock.detail.update.LockVersionUpdateActivity;
import com.sylelix.hoursekeeper.type5.web.WebViewActivity;

import java.util.Locale;

/**
 * The data binding supplies every view here, so each UI change goes through mDataBinding rather
 * than findViewById.
 */
public class LockDetailActivity extends BaseAntsGPActivity<Type5LockDetailActivityBinding> {

    /**
     * Owns the reset and delete flows. It is created in initView and used by the reset button.
     */
    private LockDetailModel mLockDetailModel;
    /**
     * Shown while the detail request runs and cancelled on both success and failure.
     */
    private LoadingDialog progressDialogUtil;

    /**
     * The cached setting device, used for its id, product, protocol flag and model checks. The
     * server response is kept separate and only feeds the counters and numbers.
     */
    private LockDevice mLockDevice;

    /**
     * Converts dp to pixels with the screen density, truncating the float result. For example, on
     * a density of 2.0, 20 dp gives 40 px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Runs the one server request. It depends on initView having already set mLockDevice and
     * progressDialogUtil.
     */
    @Override
    protected void initData() {
        reqLockDetail();
    }

    /**
     * Shows the loading dialog, then asks the server for the lock by the cached device's id. On
     * failure the zero placeholders set in initView stay on screen.
     */
    private void reqLockDetail() {
        progressDialogUtil.show();
        HousekeeperApi.DeviceApi.getLockDevice(mLockDevice.getId(), new ResultCallback<LockDevice>() {

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                ToastUtils.showToast(mActivity, R.string.public_lock_detail_access_information_failure);
                progressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(LockDevice data, int code, String msg) {
                progressDialogUtil.cancel();
                // The product name comes from the cached device, not from the response. Only when
                // the cached device has no product does the server-reported model name appear
                // instead.
                if (mLockDevice.getProduct() == null) {
                    mDataBinding.productText.setText(data.getModel());
                } else {
                    mDataBinding.productText.setText(mLockDevice.getProduct().getName());
                }
                mDataBinding.cardAllText.setText(getString(R.string.public_lock_detail_card_num_, data.getCardAllowed()));
                // Each used count prefers the server's own number. If that is null, it counts the
                // matching list in the response, so those lists are assumed to be non-null
                // whenever the count is missing.
                if (data.getCardUsed() != null) {
                    mDataBinding.cardUsedText.setText(String.valueOf(data.getCardUsed()));
                } else {
                    mDataBinding.cardUsedText.setText(String.valueOf(data.getDoorCards().size()));
                }

                mDataBinding.phoneAllText.setText(getString(R.string.public_lock_detail_phone_num_, data.getPhoneAllowed()));
                if (data.getPhoneUsed() != null) {
                    mDataBinding.phoneUsedText.setText(String.valueOf(data.getPhoneUsed()));
                } else {
                    // Phone users are counted by hand: only lock users whose phone is non-null and
                    // non-empty are counted. For example, three users with a phone, null and ""
                    // give 1.
                    int count = 0;
                    for (LockUser user : data.getLockUsers()) {
                        if (user.getPhone() != null && user.getPhone().length() > 0) {
                            count++;
                        }
                    }
                    mDataBinding.phoneUsedText.setText(String.valueOf(count));
                }

                mDataBinding.fingerAllText.setText(getString(R.string.public_lock_detail_finger_num_, data.getFingerAllowed()));
                if (data.getFingerUsed() != null) {
                    mDataBinding.fingerUsedText.setText(String.valueOf(data.getFingerUsed()));
                } else {
                    mDataBinding.fingerUsedText.setText(String.valueOf(data.getFingerprints().size()));
                }
                // The password counters are filled only for devices that pass isVersionDated2100.
                // For other devices initView hides the password row, so those fields keep their
                // zeros unseen.
                if (DeviceModels.isVersionDated2100(mLockDevice)) {
                    mDataBinding.pwdAllText.setText(getString(R.string.public_lock_detail_pwd_num_, data.getPwdAllowed()));
                    if (data.getPwdUsed() != null) {
                        mDataBinding.pwdUsedText.setText(String.valueOf(data.getPwdUsed()));
                    } else {
                        mDataBinding.pwdUsedText.setText(String.valueOf(data.getDoorPwds().size()));
                    }
                }
                // An empty IMEI leaves whatever the layout shows, whereas an empty serial number
                // hides its whole row.
                if (StringUtils.isNotEmpty(data.getImei())) {
                    mDataBinding.serialNumber.setText(data.getImei());
                }
                if (StringUtils.isNotEmpty(data.getSn())) {
                    mDataBinding.snNumber.setText(data.getSn());
                } else {
                    mDataBinding.llSn.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The reset button is inside bottomLayout, so only super admins can reach it, and initView
        // also hides it for new-protocol locks.
        mDataBinding.reset.setOnClickListener(v -> mLockDetailModel.resetDevice());
        mDataBinding.guide.setOnClickListener(v -> {
            Intent intent = new Intent(LockDetailActivity.this, WebViewActivity.class);
            // The product description is passed as the page URL for the guide; no product loads no page.
            intent.putExtra("KEY_URL", mLockDevice.getProduct() == null ? null : mLockDevice.getProduct().getDesc());
            intent.putExtra("title_name", getString(R.string.public_lock_detail_user_guide));
            startActivity(intent);
        });

        mDataBinding.deviceName.setOnClickListener((v) -> startActivity(LockNameChangeActivity.class));
        mDataBinding.firmwareUpgrade.setOnClickListener((v) -> startActivity(LockVersionUpdateActivity.class));
    }

    @Override
    protected void initView() {
        // The dialog, model and device must be created first, because everything later in this
        // method and in initData uses them.
        progressDialogUtil = new LoadingDialog(this);
        mLockDetailModel = new LockDetailModel(this);
        mLockDevice = DeviceCache.getSettingDevice();

        // The bottom action area is shown only when the current user passes the super-admin check
        // for this device.
        if (!LockAuthority.checkSuperAdmin(this, mLockDevice, false)) {
            mDataBinding.bottomLayout.setVisibility(View.GONE);
        } else {
            mDataBinding.bottomLayout.setVisibility(View.VISIBLE);
        }

        if (mLockDevice.isNewProtocol()) {
            mDataBinding.reset.setVisibility(View.GONE);
        }

        // The counters start at zero so the screen looks complete before the server reply arrives
        // or if it fails.
        mDataBinding.cardAllText.setText(getString(R.string.public_lock_detail_card_num_, 0));
        mDataBinding.cardUsedText.setText(String.valueOf(0));
        mDataBinding.phoneAllText.setText(getString(R.string.public_lock_detail_phone_num_, 0));
        mDataBinding.phoneUsedText.setText(String.valueOf(0));
        mDataBinding.fingerAllText.setText(getString(R.string.public_lock_detail_finger_num_, 0));
        mDataBinding.fingerUsedText.setText(String.valueOf(0));
        mDataBinding.pwdAllText.setText(getString(R.string.public_lock_detail_pwd_num_, 0));
        mDataBinding.pwdUsedText.setText(String.valueOf(0));
        // The password row is visible only for devices that pass isVersionDated2100, the same test
        // that guards the password counters and tile sizing.
        mDataBinding.layoutPwd.setVisibility(DeviceModels.isVersionDated2100(mLockDevice) ? View.VISIBLE : View.GONE);

        // Once laid out, size the usage tiles from the finger tile's width
        mDataBinding.layoutFingerUsed.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first call. Setting layout params
                        // below triggers another layout pass, and without this it would keep
                        // resizing.
                        mDataBinding.layoutFingerUsed.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDataBinding.layoutFingerUsed.getLayoutParams();
                        params.width = mDataBinding.layoutFingerUsed.getWidth();
                        // Each tile is made 20 dp shorter than it is wide. For example, a 300 px
                        // wide tile on a density of 2.0 becomes 260 px tall.
                        params.height = params.width - dp2px(20);
                        mDataBinding.layoutFingerUsed.setLayoutParams(params);
                        // One LayoutParams object is given to all tiles, so card, phone, and
                        // password tiles (on qualifying devices) all get the finger tile's exact
                        // size.
                        mDataBinding.layoutCardUsed.setLayoutParams(params);
                        mDataBinding.layoutPhoneUsed.setLayoutParams(params);
                        if (DeviceModels.isVersionDated2100(mLockDevice)) {
                            mDataBinding.layoutPwdUsed.setLayoutParams(params);
                        }
                    }
                }
        );

        // The default lock image shows until Glide loads the product image. With no product the
        // load is given null, so only the placeholder stays visible.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.my_device_lock_default);

        Glide.with(getApplicationContext())
                .load(mLockDevice.getProduct() == null ? null : mLockDevice.getProduct().getImageStyle2())
                .apply(options)
                .into(mDataBinding.ivImage);

        mDataBinding.titleBar.setBackClickListener((v) -> finish());

        // The locale is compared by reference with Locale.ENGLISH, and in that case the user guide
        // entry is hidden.
        if (GlobalApplication.getInstance().getLocale() == Locale.ENGLISH) {
            mDataBinding.guide.setVisibility(View.GONE);
        }
    }

    @Override
    protected Type5LockDetailActivityBinding setViewBinding() {
        return Type5LockDetailActivityBinding.inflate(getLayoutInflater());
    }
}
