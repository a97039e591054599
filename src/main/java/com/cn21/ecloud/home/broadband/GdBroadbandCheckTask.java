/*
 * Asks the family service to run the isGdBroadbandNumber check on broadbandNumber and tells the
 * BroadbandManager's callback the outcome.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;

class GdBroadbandCheckTask extends BaseAsyncTask<Void, Void, Void> {
    final BroadbandManager presenter;
    final String broadbandNumber;

    private Exception error;

    GdBroadbandCheckTask(BroadbandManager presenter, BaseActivity activity, String broadbandNumber) {
        super(activity);
        this.presenter = presenter;
        this.broadbandNumber = broadbandNumber;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            initFamilyService();
            // Success is judged only by whether this call throws; no returned value is read.
            mFamilyService.isGdBroadbandNumber(broadbandNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Skipped when the activity is finishing or no callback is set; a null error means
        // success.
        if (!presenter.activity.isFinishing() && presenter.callback != null) {
            if (error == null) presenter.callback.onQueryGdBroadbandNumberSuccess();
            else presenter.callback.onQueryGdBroadbandNumberFailed(error);
        }
    }
}
