package com.sylelix.ble.session.callback;

import com.sylelix.ble.frame.IncomingFrame;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;

/**
 * Firmware upgrade callback.
 * <p>
 * Old-protocol locks are upgraded with Nordic DFU: onSuccess reports that the lock accepted the
 * "enter DFU" command, onStart hands over the controller of the running DFU service (to abort it)
 * and the {@link DfuProgressListener} methods report the DFU progress.
 * New-protocol locks receive the firmware in packets over the normal command channel;
 * onSuccessNewProtocol reports the version the lock now runs.
 * onFailed reports a failure in either path.
 */
public interface DfuCallback extends ResultCallback<IncomingFrame>, DfuProgressListener {

    /**
     * Nordic DFU path only: hands over the controller of the started DFU service, which can abort
     * the upgrade while progress is still being reported.
     */
    void onStart(DfuServiceController controller);

    /**
     * Called when a new-protocol lock has taken the whole firmware; versionCode is the version
     * that was sent. Only the new-protocol path calls this, so by default nothing is done.
     */
    default void onSuccessNewProtocol(String versionCode) {
    }
}
