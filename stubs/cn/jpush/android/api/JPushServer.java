// Stand-in for JPush's server side (not to be had here): keeps each phone's registration id, alias and tags, and
// pushes notifications and messages to the phones an alias or tag names, broadcasting them to the app's receivers.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushServer {
    /** What the SDK broadcasts to receivers extending JPushMessageReceiver; EXTRA_OP names the callback. */
    public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_OP = "op";
    private static final String ACTION_TAP = "cn.jpush.android.intent.NOTIFICATION_TAP";
    private static final String CHANNEL = "jpush";

    /** The phone: this app's process (a new application is a new start, with a new registration id). */
    private static Context app;
    private static String registrationId = "";
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static int nextNotificationId = 1;

    private JPushServer() {
    }

    static synchronized void register(Context context) {
        if (app == context.getApplicationContext()) return;
        app = context.getApplicationContext();
        registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        alias = null;
        tags.clear();
        BroadcastReceiver tap = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle b = intent.getExtras();
                ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(b.getInt("notificationId"));
                deliver("opened", b, "NOTIFICATION_OPENED");
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(tap, new IntentFilter(ACTION_TAP), Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(tap, new IntentFilter(ACTION_TAP));
        }
        Bundle b = new Bundle();
        b.putString("registrationId", registrationId);
        b.putString("cn.jpush.android.REGISTRATION_ID", registrationId);
        deliver("register", b, "REGISTRATION");
        b = new Bundle();
        b.putBoolean("connected", true);
        b.putBoolean("cn.jpush.android.CONNECTION_CHANGE", true);
        deliver("connected", b, "CONNECTION");
    }

    static synchronized String registrationId(Context context) {
        return app != null && app == context.getApplicationContext() ? registrationId : "";
    }

    static synchronized void setAlias(int sequence, String newAlias) {
        alias = newAlias;
        Bundle b = new Bundle();
        b.putString("alias", newAlias);
        b.putInt("sequence", sequence);
        deliver("alias", b, null);
    }

    static synchronized void setTags(int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) tags.addAll(newTags);
        Bundle b = new Bundle();
        b.putStringArray("tags", tags.toArray(new String[0]));
        b.putInt("sequence", sequence);
        deliver("tags", b, null);
    }

    /** The alias the phone with this registration id has set (null when none, or for another id). */
    public static synchronized String alias(String id) {
        return registrationId.equals(id) ? alias : null;
    }

    /** The tags the phone with this registration id has set. */
    public static synchronized Set<String> tags(String id) {
        return registrationId.equals(id) ? Collections.unmodifiableSet(new LinkedHashSet<>(tags)) : Collections.emptySet();
    }

    /** Shows a notification with these extras (JSON) on the phones with the alias, or else the tag; returns how many. */
    public static synchronized int pushNotification(String toAlias, String toTag, String title, String content, String extras) {
        if (!reaches(toAlias, toTag)) return 0;
        int id = nextNotificationId++;
        Bundle b = new Bundle();
        b.putString("msgId", String.valueOf(id));
        b.putInt("notificationId", id);
        b.putString("title", title);
        b.putString("content", content);
        b.putString("extras", extras);
        b.putInt("cn.jpush.android.NOTIFICATION_ID", id);
        b.putString("cn.jpush.android.EXTRA", extras);
        Context to = app;
        new Handler(Looper.getMainLooper()).post(() -> {
            NotificationManager nm = (NotificationManager) to.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent tap = new Intent(ACTION_TAP).setPackage(to.getPackageName()).putExtras(b);
            Notification.Builder n = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(to, CHANNEL) : new Notification.Builder(to);
            nm.notify(id, n.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(content)
                    .setContentIntent(PendingIntent.getBroadcast(to, id, tap, PendingIntent.FLAG_IMMUTABLE)).build());
        });
        deliver("arrived", b, "NOTIFICATION_RECEIVED");
        return 1;
    }

    /** Hands a custom message to the phones with the alias, or else the tag (no notification); returns how many. */
    public static synchronized int pushMessage(String toAlias, String toTag, String title, String message, String extras) {
        if (!reaches(toAlias, toTag)) return 0;
        Bundle b = new Bundle();
        b.putString("msgId", String.valueOf(nextNotificationId++));
        b.putString("title", title);
        b.putString("message", message);
        b.putString("extras", extras);
        b.putString("cn.jpush.android.MESSAGE", message);
        b.putString("cn.jpush.android.EXTRA", extras);
        deliver("message", b, "MESSAGE_RECEIVED");
        return 1;
    }

    private static boolean reaches(String toAlias, String toTag) {
        if (app == null) return false;
        return toAlias != null ? toAlias.equals(alias) : toTag == null || tags.contains(toTag);
    }

    /** Broadcasts to the app's receivers, as the SDK does: the callback's op, and the older action when there is one. */
    private static void deliver(String op, Bundle extras, String olderAction) {
        Context to = app;
        new Handler(Looper.getMainLooper()).post(() -> {
            to.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(to.getPackageName()).putExtras(extras).putExtra(EXTRA_OP, op));
            if (olderAction != null) {
                to.sendBroadcast(new Intent("cn.jpush.android.intent." + olderAction).setPackage(to.getPackageName()).putExtras(extras));
            }
        });
    }
}
