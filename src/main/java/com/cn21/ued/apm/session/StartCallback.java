package com.cn21.ued.apm.session;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.listener.ErrorListener;
import com.cn21.ued.apm.util.logging.LogUtil2;

/**
 * Result of the session start: records when the session began, or logs that none was obtained.
 */
public class StartCallback implements ErrorListener {

    private static final String TAG = "uxSDK";

    @Override
    public void onFinish() {
        UedApplicaionData.sessionStartTime = System.currentTimeMillis();
        LogUtil2.logWarn(TAG, "------> session started: " + UedApplicaionData.deviceId);
    }

    @Override
    public void onError(Exception e) {
        LogUtil2.logError(TAG, "------> session not obtained at start" + (e == null ? "" : ": " + e));
    }
}
