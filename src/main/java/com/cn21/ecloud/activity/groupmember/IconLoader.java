/*
 * Starts icon downloads for a BaseActivity. loadIcon builds a LoadIconTask with the URL, cache
 * path, target size and callback, runs it on the activity's picture executor and registers it with
 * autoCancel. Results arrive through IconLoadCallback, either as a bitmap or as an error message.
 */
package com.cn21.ecloud.activity.groupmember;

import android.graphics.Bitmap;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.BaseActivity;

public class IconLoader {

    public interface IconLoadCallback {
        public void onSuccess(Bitmap bitmap);
        public void onError(String errorMsg);
    }

    private BaseActivity activity;

    public IconLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public void loadIcon(String iconUrl, String filePath, int width, int height, IconLoadCallback callback) {
        final AsyncJob<Void, Void, Bitmap> task
                = new LoadIconTask(this, activity, filePath, iconUrl, width, height, callback)
                .executeOn(activity.getPicExcutor());
        activity.autoCancel(task);
    }
}
