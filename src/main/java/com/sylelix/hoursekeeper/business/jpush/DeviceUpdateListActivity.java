/*
 * Builds the list of locally known lock devices whose version is older than the version passed in
 * the launching intent, and shows it in a list view whose clicks go to a listener given this
 * activity. compareVersions orders two version strings segment by segment, and isVersionUpToDate
 * wraps it so that any comparison exception counts as up to date, which leaves that device out
 * instead of failing the screen.
 */
package com.sylelix.hoursekeeper.business.jpush;

import android.content.Intent;

import com.sylelix.base.common.util.LogUtil;
import com.sylelix.base.update.UpdateItem;
import com.sylelix.base.update.UpdateItemFactory;
import com.sylelix.base.ui.BaseDataBindingActivity;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.databinding.DeviceUpdateListBinding;
import com.sylelix.hoursekeeper.business.jpush.adapter.DeviceUpdateAdapter;
import com.sylelix.hoursekeeper.library.util.LockDeviceManager;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 一体化锁升级设备列表Activity
 */

public class DeviceUpdateListActivity extends BaseDataBindingActivity<DeviceUpdateListBinding> {

    /**
     * Intent extra key for the newest version; if the extra is absent, splitting null throws
     * inside the comparison, every device counts as up to date, and the list is empty.
     */
    public final static String latestVersionExtra = "latestVersion";

    private DeviceUpdateAdapter adapter;
    private List<LockDevice> lockDevices;
    List<LockDevice> updateDevices;
    Intent intent;

    List<UpdateItem> items = new ArrayList<>();

    @Override
    protected void initView() {
        intent = getIntent();
        String newestVersion = intent.getStringExtra(latestVersionExtra);
        // 获取本地所有的锁设备
        lockDevices = LockDeviceManager.getLockDevices();
        updateDevices = new ArrayList<>();
        items = UpdateItemFactory.create(this);

        if (!lockDevices.isEmpty()) {
            LogUtil.log("当前版本：", lockDevices.get(0).getVersion());
        }
        LogUtil.log("新版本：", newestVersion);
        for (int i = 0; i < lockDevices.size(); i++) {
            // Keeps only devices strictly older than the new version; an equal version such as
            // 1.2.0 against 1.2.0 is left out.
            if (!isVersionUpToDate(lockDevices.get(i).getVersion(), newestVersion)) {
                updateDevices.add(lockDevices.get(i));
            }
        }

        adapter = new DeviceUpdateAdapter(this, updateDevices);
        mDataBinding.listView.setAdapter(adapter);
        mDataBinding.listView.setOnItemClickListener(new DeviceUpdateItemClickListener(this));

        setBackListener(mDataBinding.backView);
    }

    /**
     * Compares version strings segment by segment, numerically where both segments are digits, so
     * "1.9" sorts before "1.10". A null current version throws and is treated as up to date, which
     * keeps that device out of the update list.
     */
    public static boolean isVersionUpToDate(String currentVersion,
                                            String newVersion) {
        boolean upToDate = true;
        try {
            if (compareVersions(currentVersion, newVersion) < 0) { // 低于新版本
                upToDate = false;
            }
        } catch (Exception e) {
            upToDate = true;
        }
        return upToDate;
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            String x = pa[i];
            String y = pb[i];
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // Strips leading zeros but keeps one digit, so "007" becomes "7" and "0" stays
                // "0", letting the length test below order numbers of any size without parsing
                // them into an int that could overflow.
                x = x.replaceFirst("^0+(?=\\d)", "");
                y = y.replaceFirst("^0+(?=\\d)", "");
                // A longer digit string is the larger number, and equal lengths compare by
                // characters; for "9" against "10" this gives 1 - 2 = -1.
                c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            } else {
                // Mixed or non-numeric segments fall back to plain string order, so "10a" sorts
                // before "9a".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        // When all shared segments are equal, the version with more segments is newer, so "1.2"
        // counts as older than "1.2.0".
        return pa.length - pb.length;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.device_update_list_activity;
    }

}
