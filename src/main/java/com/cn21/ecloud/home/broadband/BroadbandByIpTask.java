/*
 * Fetches the broadband list tied to an IP address through the family service and hands it to the
 * BroadbandManager's callback. queryBroadbandByIp runs the lookup and stores any exception in
 * error, which deliverBroadband reads to choose between the success and failure callbacks.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.BroadbandList;

class BroadbandByIpTask extends BaseAsyncTask {

    final BroadbandManager presenter;
    final String ipAddress;

    private Exception error;

    BroadbandByIpTask(BroadbandManager presenter, BaseActivity activity, String ipAddress) {
        super(activity);
        this.presenter = presenter;
        this.ipAddress = ipAddress;
    }

    protected BroadbandList queryBroadbandByIp(Void... params) {
        BroadbandList result = null;
        try {
            initFamilyService();
            result = mFamilyService.getBroadbandByIp(null, ipAddress);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return result;
    }

    protected void deliverBroadband(BroadbandList result) {
        // Nothing is delivered while the presenter's activity is finishing or has no callback. A
        // null list reports error, which stays null if the service returned null without throwing.
        if (!presenter.activity.isFinishing() && presenter.callback != null) {
            if (result != null) presenter.callback.onWifiListFetched(result);
            else presenter.callback.onWifiListFailed(error);
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return queryBroadbandByIp((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBroadband((BroadbandList) result);
    }
}
