/*
 * Handles any broadcast by starting this app's leanback launcher activity from the receiver's
 * context. The intent's contents are never read, and a failed launch is only logged.
 */
package com.cn21.push.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cn21.push.log.PushLog;

/**
 * Message接受进行点击处理Receiver
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = PushNotificationReceiver.class.getSimpleName() + "8";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // This is null when the package declares no leanback launcher, so setFlags then throws
            // and the catch logs the failure.
            Intent launchIntent = context.getPackageManager().getLeanbackLaunchIntentForPackage(context.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            PushLog.d(TAG, "启动应用Activity失败");
        }
    }

}
