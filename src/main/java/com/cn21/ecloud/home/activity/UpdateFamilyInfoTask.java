package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.Family;

import org.simple.eventbus.EventBus;

/**
 * Fetches the activated family's info, keeps it as the known family and tells the screens that
 * show the family name.
 */
class UpdateFamilyInfoTask extends BaseAsyncTask {
    final ActivateCloudActivity activity;
    final long familyId;

    UpdateFamilyInfoTask(ActivateCloudActivity activity, BaseActivity baseActivity, long familyId) {
        super(baseActivity);
        this.activity = activity;
        this.familyId = familyId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Family family = null;
        try {
            initFamilyService();
            family = mFamilyService.getFamilyInfo(familyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return family;
    }

    @Override
    protected void onPostExecute(Object result) {
        Family family = (Family) result;
        if (family != null) {
            FamilyService2.getInstance().updateFamily(family);
            EventBus.getDefault().post(true, "updateFamilyName");
        }
    }
}
