/*
 * Reloads one family's details by id and, when that succeeds, stores them in FamilyService2 and
 * posts an "updateFamilyName" event so subscribers refresh the name. Loading happens in the task's
 * background step through mFamilyService. The post-execute step receives the result, and any
 * exception during loading becomes a null result, which is ignored.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.Family;

import org.simple.eventbus.EventBus;

class FetchFamilyTask extends BaseAsyncTask {

    final BindingBandWidthActivity bindingActivity;
    final long familyId;

    FetchFamilyTask(BindingBandWidthActivity activity, BaseActivity baseActivity, long _familyId) {
        super(baseActivity);
        bindingActivity = activity;
        familyId = _familyId;
    }

    @Override
    protected Object doInBackground(Object[] arrayOfParams) {
        // The task is run with a Void[] argument, so the cast only adapts the raw Object[]
        // signature.
        return loadFamily((Void[]) arrayOfParams);
    }

    @Override
    protected void onPostExecute(Object familyObj) {
        onFamilyLoaded((Family) familyObj);
    }

    protected Family loadFamily(Void... params) {
        Family family = null;
        try {
            // The service must be ensured before mFamilyService is used; this is inside the try
            // block, so its failure also yields null.
            ensureFamilyService();
            family = mFamilyService.getFamilyInfo(familyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return family;
    }

    protected void onFamilyLoaded(Family family) {
        // A null family, from a failed or empty load, leaves the cache and listeners untouched.
        if (family != null) {

            FamilyService2.getInstance().updateFamily(family);
            EventBus.getDefault().post(true, "updateFamilyName");
        }
    }
}
