package com.cn21.ecloud.common.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.space.SpaceToken;

/**
 * Shares one cloud file: opens the share window with its choices and calls back once that window
 * is gone again.
 */
public class FileShareHelper {

    private final Activity activity;
    private final File file;
    private final SpaceToken spaceToken;
    private final String title;
    private final ShareCallback callback;

    public FileShareHelper(Activity activity, File file, SpaceToken spaceToken, String title, ShareCallback callback) {
        this.activity = activity;
        this.file = file;
        this.spaceToken = spaceToken;
        this.title = title;
        this.callback = callback;
    }

    public void share() {
        Intent intent = new Intent(activity, ShareWindowActivity.class);
        intent.putExtra("shareFile", new FolderOrFile(null, file, true));
        intent.putExtra("shareFileId", file.id);
        intent.putExtra("shareFileName", file.name);
        if (callback != null) {
            final Application app = activity.getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityDestroyed(Activity a) {
                    if (a instanceof ShareWindowActivity) {
                        app.unregisterActivityLifecycleCallbacks(this);
                        callback.onShareFinished();
                    }
                }
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            });
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public interface ShareCallback {
        void onShareFinished();
    }
}
