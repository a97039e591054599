/*
 * Family manager listener for the info screen that calls updateSwitchButton when an operation
 * ends, whether it succeeded or failed. The pre-execute and family-creation callbacks are left
 * empty.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.sdk.family.netapi.bean.Family;

class FamilyInfoCallback implements FamilyManager.FamilyManagerListener {

    final FamilyInfoActivity activity;

    FamilyInfoCallback(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onFailure(Throwable t) {
        activity.updateSwitchButton();
    }

    @Override
    public void onCreateFamilyFailed(Throwable tr) {

    }

    @Override
    public void onCreateSuccess(Family family, int amount) {

    }

    @Override
    public void onSuccess() {
        activity.updateSwitchButton();
    }

}
