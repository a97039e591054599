/*
 * Fetches the broadband list registered to a mobile number through the family service and reports
 * it to the BroadbandManager's callback. queryBroadbandByMobile runs the request and keeps any
 * exception in error; deliverBroadband reads that field afterwards, so the query must finish
 * before delivery.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.BroadbandList;

class BroadbandByMobileTask extends BaseAsyncTask {
    final BroadbandManager presenter;
    final String mobileNumber;

    private Exception error;

    BroadbandByMobileTask(BroadbandManager presenter, BaseActivity activity, String mobileNumber) {
        super(activity);
        this.presenter = presenter;
        this.mobileNumber = mobileNumber;
    }

    protected BroadbandList queryBroadbandByMobile(Void... params) {
        BroadbandList ddbandList = null;
        try {
            initFamilyService();
            ddbandList = mFamilyService.getBroadbandByMobile(mobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return ddbandList;
    }

    protected void deliverBroadband(BroadbandList ddbandList) {
        // Delivery stops here if the activity is finishing or no callback is set. Otherwise a
        // non-null list means success and null means failure, even when error is null because the
        // service returned null without throwing.
        if (!presenter.activity.isFinishing() && presenter.callback != null) {
            if (ddbandList != null) presenter.callback.onBroadbandListLoaded(ddbandList);
            else presenter.callback.onBroadbandListFailed(error);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryBroadbandByMobile((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object ddbandList) {
        deliverBroadband((BroadbandList) ddbandList);
    }
}
