/*
 * Loads one family's details by id on a background thread. If the load succeeds, it then caches
 * them through FamilyService2 and posts an updateFamilyName event on the UI thread. The data flows
 * from doInBackground through loadFamily, and onPostExecute passes the result to saveFamily.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.Family;

import org.simple.eventbus.EventBus;

class VerifyFamilyNameTask extends BaseAsyncTask {

    final VerifyBandWidthAndIdActivity verifyActivity;
    final long familyId;

    VerifyFamilyNameTask(VerifyBandWidthAndIdActivity verifyActivity, BaseActivity activity, long familyId) {
        super(activity);
        this.verifyActivity = verifyActivity;
        this.familyId = familyId;
    }

    protected void saveFamily(Family family) {
        // A null family, from a failed query, changes neither the cache nor any subscriber.
        if (family != null) {
            FamilyService2.getInstance().cacheFamily(family);
            EventBus.getDefault().post(true, "updateFamilyName");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFamily((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        saveFamily((Family) result);
    }

    protected Family loadFamily(Void... voids) {
        Family queryFamily = null;
        try {
            // ensureFamilyService must run before mFamilyService is used; any exception is printed
            // and null is returned.
            ensureFamilyService();
            queryFamily = mFamilyService.getFamilyInfo(familyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryFamily;
    }
}
