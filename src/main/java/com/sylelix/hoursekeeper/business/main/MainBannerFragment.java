/*
 * Last page of the device pager: draws one dot per pager page with the final dot highlighted, and
 * offers buy, open-app and add-lock buttons. The add button asks for camera permission and,
 * through BannerCameraPermissionCallback, opens the scanner with request code 1; onActivityResult
 * then sends the scan either to AddLockByBleActivity or to AddLockHelper. setIndicatorCount has to
 * be called before initView runs, since the dots are built only there.
 */
package com.sylelix.hoursekeeper.business.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.ui.BaseFragment;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.FragmentMainHomeAddBinding;
import com.sylelix.hoursekeeper.business.main.helper.AddLockHelper;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.type5.main.lock.guide.AddLockByBleActivity;

import com.sylelix.app.brand.AppBrand;

public class MainBannerFragment extends BaseFragment<FragmentMainHomeAddBinding> {
    /**
     * Total pages in the pager including this one; if it is never set it stays 0 and no dots are
     * drawn.
     */
    private int indicatorCount = 0;

    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
    }

    @Override
    protected FragmentMainHomeAddBinding setViewBinding() {
        return FragmentMainHomeAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Cleared first so a repeated initView call does not stack a second row of dots.
        mDataBinding.llItems.removeAllViews();

        for (int i = 0; i < indicatorCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Size and left margin are in pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.leftMargin = 30;
            imageView.setLayoutParams(layoutParams);

            // populatePages adds this fragment after every device page, so the last dot marks it;
            // with a count of 3, dots 0 and 1 are plain and dot 2 is yellow.
            if (i == indicatorCount - 1) {
                imageView.setImageResource(R.mipmap.public_icon_main_index_yellow);
            } else {
                imageView.setImageResource(R.mipmap.public_icon_main_index_no);
            }
            mDataBinding.llItems.addView(imageView);
        }

        mDataBinding.btnBuy.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AntsApplication.getShopUrl()));
            startActivity(intent);
        });

        mDataBinding.linkToTiktok.setOnClickListener(view -> AlertDialog2
                .create(getActivity())
                .setMessage(getString(R.string.if_open_tiktok))
                .setListener(new OpenTiktokConfirmSheet(this))
                .show());

        mDataBinding.addBtn.setOnClickListener(view -> checkAndRequestPermission(Manifest.permission.CAMERA, new BannerCameraPermissionCallback(this)));
        // For every brand other than KLOCK the buy button is hidden but keeps its space, while the
        // open-app row is removed entirely; non-domestic accounts also lose that row.
        if (GlobalApplication.getInstance().getAppType() != AppBrand.KLOCK.getIndex()) {
            mDataBinding.btnBuy.setVisibility(View.INVISIBLE);
            mDataBinding.tiktok.setVisibility(View.GONE);
        }
        if (!AntsApplication.isDomesticAccount()) {
            mDataBinding.tiktok.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            AddLockHelper helper = new AddLockHelper(getActivity());
            // Without result data nothing happens.
            if (data != null) {
                //蓝牙添加
                if (data.getIntExtra("scan_result", 0) == 1000) {
                    startActivity(AddLockByBleActivity.class);
                } else {
                    // Any other result, including an absent int extra that reads as 0, is read
                    // again as a string under the same scan_result key and handed to
                    // AddLockHelper.
                    helper.handleQrResult(data.getStringExtra("scan_result"));
                }
            }
        }
    }
}
