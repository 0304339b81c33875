package com.sylelix.ble.session.callback;

import com.sylelix.ble.frame.IncomingFrame;

/**
 * Callback for one BLE lock operation; same contract as {@link ResultCallback}.
 */
public interface BleCallback<T extends IncomingFrame> extends ResultCallback<T> {
}
