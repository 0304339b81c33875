// Stand-in for the JPush Android SDK (not served here): the SDK's push service; the stand-in's pushes need no service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
