/*
 * Runs the carrier check for FamilyServiceProcess.checkTelcomMobile and reports it through
 * FamilyResultCallback.onTelcomCheck. If the service call throws, doInBackground returns false and
 * keeps the exception. onPostExecute passes both values to the callback, unless the activity is
 * finishing or no callback was given.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

class CheckTelcomMobileTask extends BaseAsyncTask<Void, Void, Boolean> {
    final FamilyServiceProcess owner;
    final BaseActivity activity;
    final FamilyServiceProcess.FamilyResultCallback callback;
    /**
     * Set only in the catch block of doInBackground, so it stays null when the check succeeds.
     * onPostExecute reads it later and sends it with the result.
     */
    private Exception lastException;

    CheckTelcomMobileTask(FamilyServiceProcess owner, BaseActivity context, BaseActivity activity,
                          FamilyServiceProcess.FamilyResultCallback callback) {
        super(context);
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isTelcom = false;
        try {
            initFamilyService();
            // succeeds when the call does not throw
            mFamilyService.isTelcomMobile();
            isTelcom = true;
        } catch (Exception e) {
            e.printStackTrace();
            lastException = e;
        }
        return isTelcom;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (activity.isFinishing() || callback == null) {
            return;
        }
        callback.onTelcomCheck(result, lastException);
    }
}
