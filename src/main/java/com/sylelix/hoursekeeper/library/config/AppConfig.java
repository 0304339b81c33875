package com.sylelix.hoursekeeper.library.config;

/**
 * Run-time switches shared by the screens.
 */
public class AppConfig {

    /**
     * While true the lock screen stops polling the door state and the last record (e.g. while
     * another screen talks to the lock).
     */
    public static volatile boolean isPollingPaused = false;

    /**
     * Not instantiable; only the static switches are used.
     */
    private AppConfig() {
    }
}
