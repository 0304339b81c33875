// Stand-in for JShare (Jiguang share/sign-in SDK, not served here): no third-party app is
// reachable, so authorize always ends in onError with JShare's "client not installed" code.
package cn.jiguang.share.android.api;

public class JShareInterface {
    /** JShare's error code for a platform client that is not installed. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;

    public static void authorize(String platformName, AuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onError(new Platform(platformName), Platform.ACTION_AUTHORIZING, ERROR_CLIENT_NOT_INSTALLED,
                new Throwable(platformName + " client is not installed"));
    }
}
