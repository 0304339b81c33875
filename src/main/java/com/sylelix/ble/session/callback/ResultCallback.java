package com.sylelix.ble.session.callback;

import com.sylelix.ble.frame.IncomingFrame;

/**
 * Result of one command sent to the lock.
 * <p>
 * onSuccess receives the lock's reply parsed by the command (a bean that extends IncomingFrame,
 * or the plain frame). Commands that report progress (fingerprint or card enrolment, password
 * entry) call onSuccess once per progress frame and once more for the final frame.
 * onFailed receives either the lock's own non-zero status byte (1, 2, 3 ... as the lock sent it)
 * or one of the negative codes in {@link com.sylelix.ble.frame.error.ErrorCodes} for failures on
 * the phone's side (no connection, write error, timeout, bad data).
 */
public interface ResultCallback<T extends IncomingFrame> {

    /**
     * Progress commands call this several times, so the first call does not mean the operation has
     * finished.
     */
    void onSuccess(T result);

    /**
     * A positive code came from the lock; a negative code is a phone-side failure from ErrorCodes.
     */
    void onFailed(int code, String message);
}
