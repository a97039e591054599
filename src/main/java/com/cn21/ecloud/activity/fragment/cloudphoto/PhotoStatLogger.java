package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Records how a thumbnail load went: which screen (scene) loaded it, how long it took, whether it
 * succeeded, the file size, the space flag (public, private or LAN) and the HTTP code, with the
 * error text of a failed load. Each record goes to the log and to the behaviour statistics.
 */
public final class PhotoStatLogger {

    private static final String TAG = "PhotoStatLogger";

    static final String EVENT_ID = "photo_thumbnail_load";

    private PhotoStatLogger() {
    }

    /**
     * @param scene     the screen that loads the thumbnail
     * @param startTime when the load started, in ms
     * @param endTime   when it finished, in ms
     * @param count     the number of images in this load
     * @param success   1 for a loaded image, 0 for a failure
     * @param fileSize  the size of the original file
     * @param flag      the space flag the thumbnail URL was built with
     * @param httpCode  200 on success, 400 on failure
     * @param error     the failure text, empty on success
     */
    public static void log(int scene, long startTime, long endTime, int count, int success,
                           long fileSize, int flag, int httpCode, String error) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("scene", scene);
        params.put("costTime", endTime - startTime);
        params.put("count", count);
        params.put("success", success);
        params.put("fileSize", fileSize);
        params.put("flag", flag);
        params.put("httpCode", httpCode);
        if (error != null && error.length() > 0) {
            params.put("error", error);
        }
        Logger2.d(TAG, EVENT_ID + " " + params);
        CommonUtils.trackEvent(EVENT_ID, params);
    }

    // Other names the list workers use for the same record.

    public static void logLoad(int scene, long startTime, long endTime, int count, int success,
                               long fileSize, int flag, int httpCode, String error) {
        log(scene, startTime, endTime, count, success, fileSize, flag, httpCode, error);
    }

    public static void report(int scene, long startTime, long endTime, int count, int success,
                              long fileSize, int flag, int httpCode, String error) {
        log(scene, startTime, endTime, count, success, fileSize, flag, httpCode, error);
    }

    public static void reportLoad(int scene, long startTime, long endTime, int count, int success,
                                  long fileSize, int flag, int httpCode, String error) {
        log(scene, startTime, endTime, count, success, fileSize, flag, httpCode, error);
    }

    public static void reportThumbnailLoad(int scene, long startTime, long endTime, int count,
                                           int success, long fileSize, int flag, int httpCode,
                                           String error) {
        log(scene, startTime, endTime, count, success, fileSize, flag, httpCode, error);
    }

    public static void recordLoadTime(int scene, long startTime, long endTime, int count,
                                      int success, long fileSize, int flag, int httpCode,
                                      String error) {
        log(scene, startTime, endTime, count, success, fileSize, flag, httpCode, error);
    }
}
