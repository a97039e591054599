/*
 * Fetches one family's details by id in the background, then caches them on the UI thread and
 * posts an event tagged updateFamilyName so subscribers can refresh the name. doInBackground hands
 * off to loadFamily, and its result flows through onPostExecute into saveFamily.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.Family;

import org.simple.eventbus.EventBus;

class FamilyNameUpdateTask extends BaseAsyncTask {
    final SelectLocationActivity selectLocationActivity;
    final long familyId;

    FamilyNameUpdateTask(SelectLocationActivity selectLocationActivity, BaseActivity activity, long familyId) {
        super(activity);
        this.selectLocationActivity = selectLocationActivity;
        this.familyId = familyId;
    }

    protected void saveFamily(Family family) {
        // A failed fetch yields null, and then neither the cache nor any subscriber is touched.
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
            // ensureFamilyService must run before mFamilyService is used; any exception leaves the
            // result null.
            ensureFamilyService();
            queryFamily = mFamilyService.getFamilyInfo(familyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryFamily;
    }
}
