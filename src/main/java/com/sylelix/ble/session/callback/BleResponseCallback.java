package com.sylelix.ble.session.callback;

import com.sylelix.ble.frame.IncomingFrame;

/**
 * Callback for a lock operation whose reply is used only as an acknowledgement: the plain
 * {@link IncomingFrame} is passed on success. Same contract as {@link ResultCallback}.
 */
public interface BleResponseCallback extends ResultCallback<IncomingFrame> {
}
