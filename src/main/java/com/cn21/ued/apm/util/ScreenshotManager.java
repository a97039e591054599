/*
 * Lazy singleton that captures an activity and hands the bitmap to a ReportConfig thread stored in
 * UedApplicaionData.configManager. A new thread is built only when none exists or the previous one
 * has terminated. It is started only while screenshotEnabled is false, which this method then sets
 * to true.
 */
package com.cn21.ued.apm.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.upload.ReportConfig;

public class ScreenshotManager {
    private static ScreenshotManager instance = null;

    public static ScreenshotManager getInstance() {
        if (instance == null) {
            instance = new ScreenshotManager();
        }
        return instance;
    }

    public void captureScreenshot(Activity activity, String url) {
        try {
            Bitmap bitmap = AppRegistry.captureActivity(activity);
            // If the capture failed, nothing is queued.
            if (bitmap == null) {
                return;
            }
            if (UedApplicaionData.configManager == null || UedApplicaionData.configManager.getState() == Thread.State.TERMINATED) {
                UedApplicaionData.configManager = new ReportConfig(activity, url, bitmap);
            }
            if (!UedApplicaionData.screenshotEnabled) {
                synchronized (UedApplicaionData.configManager) {
                    UedApplicaionData.screenshotEnabled = true;
                    // The isAlive check avoids calling start twice on the same thread, which
                    // Thread.start rejects.
                    if (!UedApplicaionData.configManager.isAlive()) {
                        UedApplicaionData.configManager.start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
