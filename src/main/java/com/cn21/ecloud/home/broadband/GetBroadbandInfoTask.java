/*
 * Fetches the info of one broadband account by broadbandId in doInBackground. It then reports to
 * the manager's callback unless the activity is finishing or no callback is set.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

class GetBroadbandInfoTask extends BaseAsyncTask<Void, Void, BroadbandInfo> {

    final String broadbandId;
    private Exception lastError;
    final BroadbandManager controller;

    GetBroadbandInfoTask(BroadbandManager controller, BaseActivity activity, String broadbandId) {
        super(activity);
        this.controller = controller;
        this.broadbandId = broadbandId;
    }


    protected BroadbandInfo fetchBroadBandInfo(Void... params) {
        BroadbandInfo broadBandInfo;
        try {
            initFamilyService();
            broadBandInfo = mFamilyService.getBroadBandInfo(broadbandId);
        } catch (Exception e) {
            e.printStackTrace();
            broadBandInfo = null;
            // Set only on failure. The field starts null, so a task whose call succeeded keeps it
            // null.
            lastError = e;
        }
        return broadBandInfo;
    }

    protected void deliverBroadBandInfo(BroadbandInfo broadbandInfo) {
        if (controller.activity.isFinishing() || controller.callback == null) {
            return;
        }
        // Branches on lastError rather than the result. A null from getBroadBandInfo without an
        // exception therefore still reaches onBroadbandInfoFetched as null, and code overriding
        // that hook must allow a null info.
        if (lastError == null) {
            controller.callback.onBroadbandInfoFetched(broadbandInfo);
        } else {
            controller.callback.onBroadbandInfoFailed(lastError);
        }
    }

    @Override
    protected BroadbandInfo doInBackground(Void... params) {
        return fetchBroadBandInfo(params);
    }

    @Override
    protected void onPostExecute(BroadbandInfo broadbandInfo) {
        deliverBroadBandInfo(broadbandInfo);
    }
}
