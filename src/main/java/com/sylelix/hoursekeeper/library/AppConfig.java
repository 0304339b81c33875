/*
 * Build constants: debug off, release type, empty flavor, version code 100 named "1.0".
 */
package com.sylelix.hoursekeeper.library;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sylelix.hoursekeeper.library";
    /**
     * Holds the same value as APPLICATION_ID.
     */
    @Deprecated
    public static final String LEGACY_APPLICATION_ID = "com.sylelix.hoursekeeper.library";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0";
}
