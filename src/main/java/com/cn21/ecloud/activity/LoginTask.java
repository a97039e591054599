package com.cn21.ecloud.activity;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * Signs in to the cloud with the token the auth screen gave, off the main thread, and hands the
 * session or the failure back to the login screen.
 */
class LoginTask extends AsyncJob<Void, Void, ApiSession> {
    final AccountLoginActivity activity;
    private Exception exception;

    LoginTask(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loginInProgress = true;
    }

    @Override
    protected ApiSession doInBackground(Void... params) {
        try {
            return activity.login(activity.accessToken);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiSession session) {
        activity.loginInProgress = false;
        if (activity.isFinishing()) {
            return;
        }
        activity.handleLoginResult(session, exception);
    }
}
