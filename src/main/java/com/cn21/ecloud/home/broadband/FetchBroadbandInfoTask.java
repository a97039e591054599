/*
 * Loads the broadband bind info through the family service's getBindInfo in doInBackground. It
 * reports the info through onBindInfoLoaded, or the caught exception through onBindInfoFailed,
 * unless the activity is finishing or no callback is set.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

class FetchBroadbandInfoTask extends BaseAsyncTask<Void, Void, BroadbandInfo> {

    private Exception lastError;
    final BroadbandManager controller;

    FetchBroadbandInfoTask(BroadbandManager controller, BaseActivity activity) {
        super(activity);
        this.controller = controller;
    }

    protected BroadbandInfo fetchBindInfo(Void... params) {
        BroadbandInfo broadBandInfo;
        try {
            initFamilyService();
            broadBandInfo = mFamilyService.getBindInfo();
        } catch (Exception e) {
            e.printStackTrace();
            broadBandInfo = null;
            // Recorded so deliverBroadbandInfo can pass the cause when the result is null.
            lastError = e;
        }
        return broadBandInfo;
    }

    protected void deliverBroadbandInfo(BroadbandInfo broadbandInfo) {
        if (controller.activity.isFinishing() || controller.callback == null) {
            return;
        }
        // Branches on the result, not on lastError. A null from getBindInfo without an exception
        // also fails, with a null cause. GetBroadbandInfoTask branches the other way.
        if (broadbandInfo != null) {
            controller.callback.onBindInfoLoaded(broadbandInfo);
        } else {
            controller.callback.onBindInfoFailed(lastError);
        }
    }

    @Override
    protected BroadbandInfo doInBackground(Void... params) {
        return fetchBindInfo(params);
    }

    @Override
    protected void onPostExecute(BroadbandInfo broadbandInfo) {
        deliverBroadbandInfo(broadbandInfo);
    }
}
