/*
 * Main screen that holds three tab fragments (home, device list and mine) in one container and
 * shows one at a time through hide and show. initView clears the logout flag and sends a
 * logged-out user to login. It then prompts for the gesture password or asks for it, builds or
 * reuses the fragments, and stores the last known location in LocationPrefs. initData selects the
 * home tab and either runs the update check or, below API 29, requests storage permission.
 * selectTab swaps the icons, text colours and visible fragment, and tells the home pager fragment
 * directly when it is shown or hidden.
 */
package com.sylelix.hoursekeeper.business.main;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.MainActivityBinding;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.mine.about.AppUpdateChecker;
import com.sylelix.hoursekeeper.business.mine.gestrue.SetGestruePasswordActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.common.LogoutState;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.library.util.LocationPrefs;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;

import java.util.Formatter;
import java.util.List;

@Route(path = "/app/main")
public class MainActivity extends BaseAntsGPActivity<MainActivityBinding> {
    /**
     * currentFragment is the home tab, deviceFragment the device list and mineFragment the mine
     * tab; all three are added to main_frame together and are never removed.
     */
    private MainDevicePagerFragment currentFragment;
    private LockListFragment deviceFragment;
    private Fragment mineFragment;
    /**
     * Despite its name this holds a FragmentTransaction; it is replaced before each use because a
     * transaction can be committed only once.
     */
    private FragmentTransaction fragmentManager;

    private void showAboutDialog() {
        AppUpdateChecker versionChecker = new AppUpdateChecker(mActivity);
        versionChecker.checkVersion(false);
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

    /**
     * Static entry point so other code can run the update check on a given MainActivity.
     */
    public static void showAbout(MainActivity activity) {
        activity.showAboutDialog();
    }

    @Override
    protected MainActivityBinding setViewBinding() {
        return MainActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        // initView already sent a logged-out user to login; no tabs are built for a leaving screen.
        if (isFinishing()) {
            return;
        }
        try {
            selectTab(0);
            // On API 29 and above the update check runs at once and the storage permission request
            // is skipped; below that, only the permission is requested.
            if (Build.VERSION.SDK_INT >= 29) {
                AppUpdateChecker versionChecker = new AppUpdateChecker(mActivity);
                versionChecker.checkVersion(false);
                return;
            }
            checkAndRequestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new LocationPermissionListener(this));
        } catch (Exception ex) {
            // Any exception while setting up the tabs or the checks sends the user back to login.
            startActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void initListener() {
        mDataBinding.radiobuttonHome.setOnClickListener(this::onHomeClick);
        mDataBinding.radiobuttonMyDevice.setOnClickListener(this::onDeviceClick);
        mDataBinding.radiobuttonMine.setOnClickListener(this::onMineClick);
    }

    private void initFragments() {
        // This transaction is committed only when new fragments must be added.
        fragmentManager = getSupportFragmentManager().beginTransaction();
        // After recreation the manager has restored the three tabs; they are reused, not added again.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof MainDevicePagerFragment) {
                currentFragment = (MainDevicePagerFragment) restored;
            } else if (restored instanceof LockListFragment) {
                deviceFragment = (LockListFragment) restored;
            } else if (restored instanceof MainMineFragment) {
                mineFragment = restored;
            }
        }
        // Nothing is added only when all three fragments were restored. If any one is missing,
        // three fresh instances replace the fields and are added in one transaction.
        if (currentFragment != null && deviceFragment != null && mineFragment != null) {
            return;
        }
        currentFragment = new MainDevicePagerFragment();
        deviceFragment = new LockListFragment();
        mineFragment = new MainMineFragment();
        fragmentManager
                .add(R.id.main_frame, currentFragment)
                .add(R.id.main_frame, deviceFragment)
                .add(R.id.main_frame, mineFragment)
                .commit();
    }

    @Override
    protected void initView() {
        // Resets the shared logout flag each time this screen is built.
        LogoutState.logoutShowing = false;
        if (!AntsApplication.getInstance().isLoggedIn()) {
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        // With no stored gesture, a dialog offers setup and on confirm opens
        // SetGestruePasswordActivity as a first-time setup. A stored gesture that needs checking
        // routes instead to /app/gesture, the GesturePasswordActivity screen.
        if (GesturePrefs.getGesturePassword(getApplicationContext()) == null) {
            AlertDialog2
                    .create(mActivity)
                    .showMessage(mActivity.getResources().getString(R.string.gestrue_password_first), new FirmwareDialogListener() {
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
            ARouter.getInstance().build("/app/gesture").navigation(mActivity);
        }

        // The fragments are ready before the location work, whose early returns end the method.
        initFragments();

        // A result of 0 is PackageManager.PERMISSION_GRANTED; either fine or coarse location is
        // enough.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            LocationManager locationManager = (LocationManager) getSystemService("location");
            // getProviders(true) lists enabled providers only. GPS wins whenever it is enabled:
            // the network provider is tried only when GPS is not enabled, not when GPS has no last
            // location.
            List<String> providers = locationManager.getProviders(true);
            String provider = LocationManager.GPS_PROVIDER;
            if (providers.contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    // Values are stored as six-decimal text, so a latitude of 31.2304161 becomes
                    // 31.230416; nothing is stored when the last location is null.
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

    public void selectTab(int position) {
        // Positions 0, 1 and 2 are home, device and mine; each icon and label takes its selected
        // look only for the matching position.
        mDataBinding.homeImg.setImageResource(position == 0 ? R.mipmap.main_home_check : R.mipmap.main_home);
        mDataBinding.homeText.setTextColor(position == 0 ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.main_line_background));

        mDataBinding.deviceImg.setImageResource(position == 1 ? R.mipmap.main_my_device_check : R.mipmap.main_my_device);
        mDataBinding.deviceText.setTextColor(position == 1 ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.main_line_background));

        mDataBinding.mineImg.setImageResource(position == 2 ? R.mipmap.main_mine_check : R.mipmap.main_mine);
        mDataBinding.mineText.setTextColor(position == 2 ? getResources().getColor(R.color.default_text_color) : getResources().getColor(R.color.main_line_background));

        boolean isNotInit = false;
        fragmentManager = getSupportFragmentManager().beginTransaction();
        // Fallback for when any fragment field is null: all three are created and added in their
        // own transaction, and isNotInit stops the new device list from loading at once.
        if (currentFragment == null || deviceFragment == null || mineFragment == null) {
            currentFragment = new MainDevicePagerFragment();
            deviceFragment = new LockListFragment();
            mineFragment = new MainMineFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_frame, currentFragment)
                    .add(R.id.main_frame, deviceFragment)
                    .add(R.id.main_frame, mineFragment)
                    .commit();
            isNotInit = true;
        }
        // Hide and show do not move fragments through onPause or onResume, so the home pager
        // fragment is called directly. A position outside 0 to 2 changes no fragment and leaves
        // the transaction uncommitted.
        switch (position) {
            case 0:
                this.fragmentManager
                        .hide(deviceFragment)
                        .hide(mineFragment)
                        .show(currentFragment)
                        .commit();

                currentFragment.onResume();

                break;
            case 1:
                this.fragmentManager
                        .hide(mineFragment)
                        .hide(currentFragment)
                        .show(deviceFragment)
                        .commit();
                currentFragment.onPause();
                // Every switch to the device tab reloads the list, except right after the
                // fragments were created above.
                if (!isNotInit)
                    deviceFragment.loadDevices(false);
                break;
            case 2:
                this.fragmentManager
                        .hide(currentFragment)
                        .hide(deviceFragment)
                        .show(mineFragment)
                        .commit();
                currentFragment.onPause();
                break;
        }
    }
}
