package com.cn21.ecloud.netapi.request.rxjava.onekit;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.activity.webview.H5AppActivity;

/**
 * Opens an H5 app (one-kit) in H5AppActivity: the app id, the page inside it, the version type,
 * the title and the scene it is opened from go as the extras the activity reads.
 */
public class H5AppLauncher {

    /** The task of the H5 app that started a share, -1 when none is pending. */
    private static int shareTaskId = -1;

    public static void launch(Context context, String appId, String page, int versionType, String title,
            int sceneId) {
        context.startActivity(buildIntent(context, appId, page, versionType, title, sceneId, false));
    }

    public static void launch(Context context, String appId, int versionType, String title, int sceneId) {
        launch(context, appId, "", versionType, title, sceneId);
    }

    /** Opens the app at the given address (the page inside the app). */
    public static void openApp(Context context, String appId, String url, int versionType, String title,
            int sceneId) {
        launch(context, appId, url, versionType, title, sceneId);
    }

    /** Starts the app again from its entry page (the activity closes the running one first). */
    public static void relaunch(Context context, String appId, int versionType, String title, int sceneId) {
        context.startActivity(buildIntent(context, appId, "", versionType, title, sceneId, true));
    }

    /** Remembers the task of the app that handed a share to another app. */
    public static void onShareStarted(int taskId) {
        shareTaskId = taskId;
    }

    /** The share came back: the task of the app that started it is brought to the front again. */
    public static void onShareResult(Context context, long shareStartTime, int taskId) {
        if (shareTaskId != taskId) {
            return;
        }
        shareTaskId = -1;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.moveTaskToFront(taskId, 0);
        }
    }

    private static Intent buildIntent(Context context, String appId, String page, int versionType, String title,
            int sceneId, boolean restart) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("pageInsideUrl", page);
        intent.putExtra("versionType", versionType);
        intent.putExtra("title", title);
        intent.putExtra("sceneId", sceneId);
        intent.putExtra("reStart", restart);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
