/*
 * Runs a LoginJob in the background. It runs execute2 only if restoreCachedToken returns true, and
 * it always hands the session and any caught exception to onLoginFinished.
 */
package com.cn21.ecloud.login;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

class TokenLoginTask extends LoginManager.StrategyTask {
    final LoginManager manager;
    private Exception lastException;

    TokenLoginTask(LoginManager manager, LoginJob strategy) {
        // StrategyTask is an inner class of LoginManager, so its constructor needs the outer
        // instance, given through manager.super.
        manager.super(strategy);
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loginInBackground((Void[]) params);
    }

    protected ApiSession loginInBackground(Void... params) {
        ApiSession session = null;
        
        if (strategy != null) {
            try {
                // A false return skips the login and delivers null with no exception.
                if (strategy.restoreCachedToken()) {
                    session = strategy.execute2();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex);
                lastException = ex;
            }
        }

        return session;
    }

    protected void deliverResult(ApiSession result) {
        manager.onLoginFinished(result, lastException);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ApiSession) result);
    }
}
