package com.cn21.ecloud.service.livekeeper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that keeps the app's process running while the user is logged in, so the
 * transfers and backups go on in the background. It does no work of its own.
 */
public class LiveService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, LiveService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LiveService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recreated by the system after it was killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
