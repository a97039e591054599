package com.cn21.ued.apm.session;

import android.content.Context;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.listener.ErrorListener;
import com.cn21.ued.apm.util.ApmUtils;

/**
 * Waits in the background for the session the upload thread requests at start, and tells the
 * listener whether one was obtained: onFinish once the session id is there, onError(null) if none
 * came within WAIT_MILLIS.
 */
public class SessionStarter extends Thread {

    static final long WAIT_MILLIS = 60 * 1000L;

    static final long POLL_MILLIS = 1000L;

    private final Context context;

    private final ErrorListener listener;

    private SessionStarter(Context context, ErrorListener listener) {
        super("ux-session-starter");
        setDaemon(true);
        this.context = context;
        this.listener = listener;
    }

    public static SessionStarter create(Context context, ErrorListener listener) {
        return new SessionStarter(context, listener);
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        try {
            while (ApmUtils.isBlank(UedApplicaionData.deviceId) && System.currentTimeMillis() < deadline) {
                Thread.sleep(POLL_MILLIS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (listener == null) {
            return;
        }
        if (ApmUtils.isBlank(UedApplicaionData.deviceId)) {
            listener.onError(null);
        } else {
            listener.onFinish();
        }
    }
}
