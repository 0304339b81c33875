package com.sylelix.base.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 电话工具
 */
public class PhoneUtil {

    private PhoneUtil() {
    }

    /**
     * Opens the dialer with the number filled in (ACTION_DIAL needs no CALL_PHONE permission); the
     * user places the call.
     */
    public static void call(Context context, String phoneNumber) {
        if (context == null || StringUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
