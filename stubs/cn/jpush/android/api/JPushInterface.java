// Stand-in for the JPush Android SDK (not served here): no push connection; alias and tags are kept in memory only.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static class ErrorCode {
        public static final int SUCCESS = 0;
        public static final int TIMEOUT = 6002;
        public static final int ERROR_CODE_TOO_BUSY = 6014;
    }

    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static String getAlias() {
        return alias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            if (newTags != null) {
                tags.addAll(newTags);
            }
        }
    }

    public static void cleanTags(Context context, int sequence) {
        synchronized (tags) {
            tags.clear();
        }
    }

    public static Set<String> getTags() {
        synchronized (tags) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
    }

    public static void clearNotificationById(Context context, int notificationId) {
        android.app.NotificationManager nm = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
