package com.sylelix.hoursekeeper.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.DeviceFragment;
import com.sylelix.hoursekeeper.activity.device.HomeFragment;
import com.sylelix.hoursekeeper.activity.login.LoginActivity;
import com.sylelix.hoursekeeper.activity.mine.gestrue.SetGestruePasswordActivity;
import com.sylelix.hoursekeeper.activity.mine.MineFragment;
import com.sylelix.hoursekeeper.activity.mine.about.VersionChecker;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.library.util.LocationPrefs;

import java.util.Formatter;
import java.util.List;

import config.AppFlags;
import databinding.MainBinding;
import listener.DialogClickListener;

/**
 * Host screen with three tabs sharing one container. It sends users who are not logged in to
 * login, and asks for or checks the gesture lock before showing content.
 */
public class MainActivity extends BaseAntsGPActivity<MainBinding> {
    private HomeFragment currentFragment;
    private DeviceFragment deviceFragment;
    private Fragment mineFragment;
    private FragmentTransaction fragmentManager;

    private void showAboutDialog() {
        VersionChecker versionChecker = new VersionChecker(this.context);
        versionChecker.check(false);
    }

    private void onHomeClick(View view) {
        selectTab(0);
    }

    private void onDeviceClick(View view) {
        selectTab(1);
    }

    private void onMineClick(View view) {
        selectTab(2);
    }

    public static void showAbout(MainActivity activity) {
        activity.showAboutDialog();
    }

    @Override
    protected MainBinding createBinding() {
        return MainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void afterInit() {
        // Any exception while showing the first tab or starting the permission request falls back
        // to the login screen.
        try {
            selectTab(0);
            // From API 29 the storage permission request is skipped and the version check runs
            // directly. On lower versions the permission request is made instead.
            if (Build.VERSION.SDK_INT >= 29) {
                VersionChecker versionChecker = new VersionChecker(this.context);
                versionChecker.check(false);
                return;
            }
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new LocationPermissionListener(this));
        } catch (Exception ex) {
            openActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void initListeners() {
        ((MainBinding) binding).homeTab.setOnClickListener(this::onHomeClick);
        ((MainBinding) binding).deviceTab.setOnClickListener(this::onDeviceClick);
        ((MainBinding) binding).mineTab.setOnClickListener(this::onMineClick);
    }

    private void initFragments() {
        fragmentManager = m0().r();
        currentFragment = new HomeFragment();
        deviceFragment = new DeviceFragment();
        mineFragment = new MineFragment();
        fragmentManager
                .b(R.id.main_frame, currentFragment)
                .b(R.id.main_frame, deviceFragment)
                .b(R.id.main_frame, mineFragment)
                .m();
    }

    @Override
    protected void initData() {
        // Cleared on every entry, before the login check can return early.
        AppFlags.pending = false;
        // Leaves before any fragment is created or location is read.
        if (!AntsApplication.getInstance().isLoggedIn()) {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        // With no gesture set, the user is only prompted. Confirming opens the setup screen with
        // type 999 and first=true, and no lock screen is shown. If a gesture exists and needs
        // verification, the lock screen opens on top while setup here continues underneath.
        if (GesturePrefs.getGesturePassword(getApplicationContext()) == null) {
            AlertDialogBuilder
                    .create(this.context)
                    .showConfirm(this.context.getResources().getString(R.string.gestrue_password_first), new DialogClickListener() {
                        @Override
                        public boolean onConfirm(View v) {
                            Intent setGesrureIntent = new Intent(MainActivity.this, SetGestruePasswordActivity.class);
                            setGesrureIntent.putExtra("type", 999);
                            setGesrureIntent.putExtra("first", true);
                            MainActivity.this.startActivity(setGesrureIntent);
                            return super.onConfirm(v);
                        }
                    });
        } else if (GesturePrefs.needsVerification(getApplicationContext())) {
            openActivity(GesturePasswordActivity.class);
        }

        // selectTab also creates the fragments itself when any of the three is null, so tab
        // switching never depends on this having run.
        initFragments();

        // 0 is PackageManager.PERMISSION_GRANTED. Either fine or coarse permission is enough to
        // read a cached location.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            LocationManager locationManager = (LocationManager) getSystemService("location");
            List<String> providers = locationManager.getProviders(true);
            String provider = LocationManager.GPS_PROVIDER;
            // GPS is preferred. If GPS is enabled but has no cached fix, the method returns
            // without trying the network provider. Each coordinate is stored as text with six
            // decimals, for example 39.904200.
            if (providers.contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    LocationPrefs.setAltitude(getApplicationContext(), new Formatter().format("%.6f", location.getAltitude()).toString());
                    LocationPrefs.setLatitude(getApplicationContext(), new Formatter().format("%.6f", location.getLatitude()).toString());
                    LocationPrefs.setLongitude(getApplicationContext(), new Formatter().format("%.6f", location.getLongitude()).toString());
                    return;
                }
                return;
            }
            String provider2 = LocationManager.NETWORK_PROVIDER;
            if (providers.contains(provider2)) {
                Location location2 = locationManager.getLastKnownLocation(provider2);
                if (location2 != null) {
                    LocationPrefs.setAltitude(getApplicationContext(), new Formatter().format("%.6f", location2.getAltitude()).toString());
                    LocationPrefs.setLatitude(getApplicationContext(), new Formatter().format("%.6f", location2.getLatitude()).toString());
                    LocationPrefs.setLongitude(getApplicationContext(), new Formatter().format("%.6f", location2.getLongitude()).toString());
                }
            }
        }
    }

    /**
     * Position 0 is home, 1 is device and 2 is mine. Any other value leaves every tab
     * unhighlighted and changes no fragment.
     */
    public void selectTab(int position) {
        ((MainBinding) this.binding).homeIcon.setImageResource(position == 0 ? R.mipmap.main_home_check : R.mipmap.main_home);
        ((MainBinding) this.binding).homeText.setTextColor(position == 0 ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.main_line_background));

        ((MainBinding) this.binding).deviceIcon.setImageResource(position == 1 ? R.mipmap.main_my_device_check : R.mipmap.main_my_device);
        ((MainBinding) this.binding).deviceText.setTextColor(position == 1 ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.main_line_background));

        ((MainBinding) this.binding).mineIcon.setImageResource(position == 2 ? R.mipmap.main_mine_check : R.mipmap.main_mine);
        ((MainBinding) this.binding).mineText.setTextColor(position == 2 ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.main_line_background));

        // True only when the fragments were created in this call. It skips the device refresh so
        // the new fragment is not refreshed before it has been set up.
        boolean isNotInit = false;
        fragmentManager = m0().r();
        if (currentFragment == null || deviceFragment == null || mineFragment == null) {
            currentFragment = new HomeFragment();
            deviceFragment = new DeviceFragment();
            mineFragment = new MineFragment();
            m0().r()
                    .b(R.id.main_frame, currentFragment)
                    .b(R.id.main_frame, deviceFragment)
                    .b(R.id.main_frame, mineFragment)
                    .m();
            isNotInit = true;
        }
        switch (position) {
            case 0:
                this.fragmentManager
                        .u(deviceFragment)
                        .u(mineFragment)
                        .P(currentFragment)
                        .m();

                currentFragment.e1();

                break;
            case 1:
                this.fragmentManager
                        .u(mineFragment)
                        .u(currentFragment)
                        .P(deviceFragment)
                        .m();
                currentFragment.Z0();
                if (!isNotInit)
                    deviceFragment.refreshData();
                break;
            case 2:
                this.fragmentManager
                        .u(currentFragment)
                        .u(deviceFragment)
                        .P(mineFragment)
                        .m();
                currentFragment.Z0();
                break;
        }
    }
}
