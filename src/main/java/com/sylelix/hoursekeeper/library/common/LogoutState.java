package com.sylelix.hoursekeeper.library.common;

/**
 * Process-wide logout state. Several screens can receive the "logged in elsewhere" answer at the
 * same time; only the first one shows the logout dialog.
 */
public class LogoutState {

    /**
     * True once a logout dialog has been shown in this process.
     */
    public static volatile boolean logoutShowing = false;

    /**
     * Not instantiable; the state lives only in the static field.
     */
    private LogoutState() {
    }
}
