/*
 * Asks the family service to create a formal family from lan and lanCode in doInBackground.
 * onPostExecute then hands the Family, or the recorded exception, to the manager's callback. The
 * split into a background half and a delivery half follows CreateFamilyTask, with a different
 * service call and different callback hooks.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.Family;

class CreateFormalFamilyTask extends BaseAsyncTask<Void, Void, Family> {

    final String lan;
    final String lanCode;
    private Exception lastError;
    final BroadbandManager controller;

    CreateFormalFamilyTask(BroadbandManager controller, BaseActivity activity, String lan, String lanCode) {
        super(activity);
        this.controller = controller;
        this.lan = lan;
        this.lanCode = lanCode;
    }

    protected void deliverFormalFamily(Family family) {
        // Skips delivery when the activity is finishing or no callback is set, so a closing screen
        // receives nothing.
        if (controller.activity.isFinishing() || controller.callback == null) {
            return;
        }
        // A null family with no exception still takes the failure branch and passes null to
        // onFormalFamilyFailed.
        if (family != null) {
            controller.callback.onFormalFamilyCreated(family);
        } else {
            controller.callback.onFormalFamilyFailed(lastError);
        }
    }

    @Override
    protected Family doInBackground(Void... params) {
        return createFormalFamilyInBackground(params);
    }

    @Override
    protected void onPostExecute(Family family) {
        deliverFormalFamily(family);
    }

    protected Family createFormalFamilyInBackground(Void... params) {
        Family family;
        try {
            initFamilyService();
            family = mFamilyService.createFormalFamily(lan, lanCode);
        } catch (Exception e) {
            e.printStackTrace();
            lastError = e;
            family = null;
        }
        return family;
    }
}
