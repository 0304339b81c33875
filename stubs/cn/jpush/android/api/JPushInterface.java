// Stand-in for the JPush Android SDK (not served here): registers the phone with the JPush stand-in (JPushServer), which
// keeps its alias and tags, reports each result to the app's receivers and delivers what is pushed to it.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static class ErrorCode {
        public static final int SUCCESS = 0;
        public static final int TIMEOUT = 6002;
        public static final int ERROR_CODE_TOO_BUSY = 6014;
    }


    /**
     * Empty body here, while JPush's own call switches its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        JPushServer.register(context);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        JPushServer.setAlias(sequence, newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        JPushServer.setAlias(sequence, null);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        JPushServer.setTags(sequence, newTags);
    }

    public static void cleanTags(Context context, int sequence) {
        JPushServer.setTags(sequence, null);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        android.app.NotificationManager nm = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    public static String getRegistrationID(Context context) {
        return JPushServer.registrationId(context);
    }
}
