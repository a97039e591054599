/*
 * Background job that performs one CloudLoginProcess login and hands the resulting session and any
 * exception to the owner's listener.
 */
package com.cn21.ecloud.login;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.concurrent.CancellationException;

class CloudLoginTask extends AsyncJob {
    final CloudLoginProcess owner;
    final String token;
    private Exception lastException;

    CloudLoginTask(CloudLoginProcess manager, String token) {
        this.owner = manager;
        this.token = token;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Besides stopping the job, sets the owner's flag and aborts any in-flight check-version
        // or platform request. This covers a cancel that arrives after the flag check.
        owner.cancelled = true;
        if (owner.netService != null) {
            owner.netService.abortService();
        }
        if (owner.mPlatformService != null) {
            owner.mPlatformService.abortService();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loginInBackground((Void[]) params);
    }

    protected ApiSession loginInBackground(Void... params) {
        ApiSession session = null;
        
        try {
            // check connection
            NetworkUtils.checkConnection();

            // Checked only once, after the connection check. Cancellation after this point relies
            // on the abort calls in cancel.
            if (owner.cancelled) {
                throw new CancellationException("Login task has been cancelled.");
            }

            // do login
            session = owner.doLogin(token);
        } catch (Exception ex) {
            CommonUtils.logException(ex);
            // Any failure leaves session null. A doLogin that returns normally always yields a
            // non-null session, so exactly one of the two values passed to the listener is set.
            lastException = ex;
        }

        return session;
    }

    protected void deliverResult(ApiSession result) {
        if (owner.listener != null) {
            owner.listener.onLoginResult(result, lastException);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ApiSession) result);
    }
}
