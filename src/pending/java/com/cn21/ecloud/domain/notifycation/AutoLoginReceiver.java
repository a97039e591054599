/*
 * Runs a SelfMessageRequest when the auto-login broadcast arrives. When it fails for a login
 * reason, it posts true under the tag auto_login_failure on the default EventBus. The loggingIn
 * flag is cleared by both callback methods and keeps a second request from starting while one is
 * still pending on the same receiver instance.
 */
package com.cn21.ecloud.domain.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.business.login.LoginErrors;
import com.cn21.ecloud.business.login.SelfMessageCallback;
import com.cn21.ecloud.business.login.SelfMessageRequest;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import org.simple.eventbus.EventBus;

/**
 * 接口功能: 自动登录广播
 **/
public class AutoLoginReceiver extends BroadcastReceiver {
    private boolean loggingIn = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cn21.ecloud.ACTION_AUTO_LOGIN".equals(intent.getAction())) {
            autoLogin();
        }
    }

    private void autoLogin() {
        if (!loggingIn) {
            loggingIn = true;

            new SelfMessageRequest(new AutoLoginCallback()).execute();
        }
    }

    class AutoLoginCallback implements SelfMessageCallback {
        @Override
        public void onSuccess() {
            loggingIn = false;
        }

        @Override
        public void onFailure(Throwable throwable) {
            loggingIn = false;

            if (throwable instanceof ECloudResponseException) {
                // Only a response error with reason 76 or a LoginErrors.LoginException is
                // announced; any other failure just clears the flag.
                if ((((ECloudResponseException) throwable).getReason()) == 76) {
                    notifyLoginFailure();
                }
            }
            else if (throwable instanceof LoginErrors.LoginException) {
                notifyLoginFailure();
            }
        }
    }

    private void notifyLoginFailure() {
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(true, "auto_login_failure");
    }
}
