package com.sylelix.app.brand;

/**
 * App brands built from this code base. The index is sent to the server as the "type" header and
 * in the rule/guarantee page urls; the brand of a build is chosen by its package name.
 */
public enum AppBrand {
    /**
     * The index is set explicitly, not taken from ordinal(), so reordering constants keeps what
     * the server receives. Changing a number changes it.
     */
    KLOCK(1, "com.sylelix.klockhoursekeeper"),
    CYDERIA(2, "com.cyderia.lock"),
    LAKA(3, "com.sylelix.lakahoursekeeper");

    private final int index;
    private final String packageName;

    AppBrand(int index, String packageName) {
        this.index = index;
        this.packageName = packageName;
    }

    public int getIndex() {
        return index;
    }

    public String getPackageName() {
        return packageName;
    }
}
