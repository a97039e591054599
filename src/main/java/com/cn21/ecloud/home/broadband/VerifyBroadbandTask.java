/*
 * Submits a broadband ID with a verification code and phone number to the family service. The
 * outcome is reported through the BroadbandManager callback's bind success or bind failure method.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

class VerifyBroadbandTask extends BaseAsyncTask<Void, Void, Void> {
    final BroadbandManager presenter;
    final String broadbandId;
    final String verifyCode;
    final String phoneNumber;

    private Exception error;

    VerifyBroadbandTask(BroadbandManager presenter, BaseActivity activity, String broadbandId, String verifyCode, String phoneNumber) {
        super(activity);
        this.presenter = presenter;
        this.broadbandId = broadbandId;
        this.verifyCode = verifyCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            initFamilyService();
            // Any exception marks the bind as failed; nothing returned by this call is read.
            mFamilyService.verifyBroadbandById(broadbandId, verifyCode, phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Skipped while the activity is finishing or the presenter has no callback.
        if (!presenter.activity.isFinishing() && presenter.callback != null) {
            if (error == null) presenter.callback.onBindSucceeded();
            else presenter.callback.onBindFailed(error);
        }
    }
}
