package com.cn21.ued.apm.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.cn21.ued.apm.util.UxAgent;
import com.cn21.ued.apm.util.logging.LogUtil2;

/**
 * Watches CLOSE_SYSTEM_DIALOGS for the home key and reports it as a home key press, so the app
 * counts as gone to the background.
 */
public class HomeRecevier extends BroadcastReceiver {

    private static final String TAG = "HomeRecevier";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        LogUtil2.logDebug(TAG, "------> CLOSE_SYSTEM_DIALOGS reason: " + reason);
        if ("homekey".equals(reason)) {
            UxAgent.onHomeKeyDown(KeyEvent.KEYCODE_HOME, null);
        }
    }
}
