/*
 * Fetches the current mobile info through the family service for a CityListTask and passes it to
 * that owner's listener. fetchMobileInfo keeps any exception in error, and deliverMobileInfo
 * forwards the result and the error together rather than choosing between callbacks.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.MobileInfo;

class MobileInfoTask extends BaseAsyncTask {
    final CityListTask owner;

    private Exception error;

    MobileInfoTask(CityListTask owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    protected MobileInfo fetchMobileInfo(Void... params) {
        MobileInfo mobileInfo = null;
        try {
            initFamilyService();
            mobileInfo = mFamilyService.getMobileInfo();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return mobileInfo;
    }

    protected void deliverMobileInfo(MobileInfo mobileInfo) {
        // On failure mobileInfo is null and error is set, and on success error is null. Nothing is
        // sent while the activity is finishing or no listener is set.
        if (!owner.activity.isFinishing() && owner.listener != null) {
            owner.listener.onMobileInfo(mobileInfo, error);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchMobileInfo((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object mobileInfo) {
        deliverMobileInfo((MobileInfo) mobileInfo);
    }
}
