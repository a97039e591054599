package com.cn21.ecloud.netapi.request.rxjava.onekit;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window state the H5 page containers share.
 */
public class OneKitManager {

    /** Shows the activity full screen (status bar hidden) or gives the status bar back. */
    public static void setFullScreenMode(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
