package com.sylelix.hoursekeeper.business.main;

import com.sylelix.base.VoidCallback;

/**
 * Answer to the storage permission MainActivity asks for below API 29: the app update check
 * (which downloads the installer to storage) runs only once the permission is granted.
 */
class LocationPermissionListener implements VoidCallback {
    final MainActivity owner;

    LocationPermissionListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // Runs the same update check that initData starts directly on API 29 and above.
        MainActivity.showAbout(owner);
    }

    /**
     * A denied permission skips the update check entirely.
     */
    @Override
    public void onFailed() {
    }
}
