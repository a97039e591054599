/*
 * Starts a FamilyLoginTask when the family auto-login broadcast arrives. It is guarded by
 * loggingIn, so only one task runs at a time per receiver instance. Both callbacks clear the flag,
 * and every failure, whatever the exception, posts true under family_auto_login_failure on the
 * default EventBus.
 */
package com.cn21.ecloud.domain.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.api.FamilyLoginTask;
import com.cn21.sdk.family.netapi.Session;

import com.cn21.base.util.common.Logger2;

import org.simple.eventbus.EventBus;

/**
 * 接口功能: 自动登录广播
 **/
public class FamilyAutoLoginReceiver extends BroadcastReceiver {
    /**
     * Set before the task starts and cleared only inside a callback, so if neither callback runs,
     * no further login starts from this instance.
     */
    private boolean loggingIn = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cn21.family.ACTION_AUTO_LOGIN".equals(intent.getAction())) {
            familyAutoLogin();
        }
    }

    private void familyAutoLogin() {
        if (!loggingIn) {
            loggingIn = true;
            Logger2.verbose("FamilyAutoLoginReceiver", "doFamilyLogin()");
            FamilyAutoLoginCallback callback = new FamilyAutoLoginCallback();
            FamilyLoginTask loginTask = new FamilyLoginTask(callback);
            loginTask.execute();
        }
    }

    class FamilyAutoLoginCallback implements FamilyLoginTask.FamilyLoginCallback {
        @Override
        public void onSuccess(Session session) {
            loggingIn = false;
        }

        @Override
        public void onFailure(Exception ex) {
            loggingIn = false;
            notifyLoginFailure();
        }
    }

    private void notifyLoginFailure() {
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(true, "family_auto_login_failure");
    }
}
