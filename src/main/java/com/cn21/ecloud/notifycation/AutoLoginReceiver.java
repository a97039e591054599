/*
 * Starts a default login when the auto-login broadcast arrives, and posts auto_login_failure on
 * the default EventBus for certain failures. onReceive calls startAutoLogin, which hands an
 * AutoLoginCallback to a new LoginManager. The callback clears the shared loginInProgress flag on
 * success or error, so a later broadcast to the same instance can start a new attempt.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.login.CachedTokenLoginTask;
import com.cn21.ecloud.login.LoginCallback;
import com.cn21.ecloud.login.LoginManager;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import org.simple.eventbus.EventBus;

public class AutoLoginReceiver extends BroadcastReceiver {
    /**
     * Guards against overlapping attempts on this instance; it is set before login starts and
     * cleared only by the callback.
     */
    private boolean loginInProgress = false;

    private void startAutoLogin() {
        if (loginInProgress) {
            return;
        }
    	loginInProgress = true;
        LoginManager loginManager = new LoginManager(new AutoLoginCallback());
        loginManager.startDefaultLogin();
    }
    
    class AutoLoginCallback implements LoginCallback {
        
        @Override
        public void onError(Throwable e) {
        	loginInProgress = false;
            // Only a response error with reason 76 or a missing cached token posts the failure
            // event; any other error just ends the attempt.
            if (e instanceof ECloudResponseException) {
            	int reason = ((ECloudResponseException) e).getReason();
            	if (reason == 76) {
            		postLoginFailure();
            	}            	
            } else if (e instanceof CachedTokenLoginTask.TokenMissingException) {
            	postLoginFailure();
            }
        }

        @Override
        public void onSuccess() {
        	loginInProgress = false;
        }
    }

    
    private void postLoginFailure() {
    	EventBus.getDefault().post(true, "auto_login_failure");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cn21.ecloud.ACTION_AUTO_LOGIN" == intent.getAction()) {
            startAutoLogin();
        }
    }
}
