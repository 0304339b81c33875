// Stand-in for the UMeng share SDK (not served here): no target app is reachable, so share()
// ends in onError with UMeng's "app not installed" code 2008.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMMin min;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        this.min = min;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Without a callback nothing happens; UMeng instead opens the chosen app.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onError(platform, new Throwable(UMShareAPI.NOT_INSTALLED));
        }
    }
}
