/*
 * Runs the family service's broadbandAuth call in doInBackground. It then reports success, or the
 * exception it caught, to the manager's callback.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

class BroadbandAuthTask extends BaseAsyncTask<Void, Void, Void> {

    final String account;
    final String secret;
    final String token;
    private Exception lastError;
    final BroadbandManager controller;

    /**
     * BroadbandManager.bindBroadband passes its auth URL, dynamic password and IP as account,
     * secret and token, in that order.
     */
    BroadbandAuthTask(BroadbandManager controller, BaseActivity activity, String account, String secret, String token) {
        super(activity);
        this.controller = controller;
        this.account = account;
        this.secret = secret;
        this.token = token;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            initFamilyService();
            mFamilyService.broadbandAuth(account, secret, token);
        } catch (Exception e) {
            e.printStackTrace();
            // Kept for onPostExecute, where a non-null value selects the failure callback.
            lastError = e;
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        // Nothing is delivered once the activity is finishing or when no callback is set.
        if (controller.activity.isFinishing() || controller.callback == null) {
            return;
        }
        if (lastError == null) {
            controller.callback.onBroadbandAuthSucceeded();
        } else {
            controller.callback.onBroadbandAuthFailed(lastError);
        }
    }
}
