package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * The family list fetched beside the family info decides whether the switch-family control is
 * enabled; only the list result matters here.
 */
class FamilyInfoListCallback implements FamilyManager.FamilyManagerListener {
    final FamilyInfoActivity activity;

    FamilyInfoListCallback(FamilyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateSuccess(Family family, int position) {
    }

    @Override
    public void onCreateFamilyFailed(Throwable e) {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess() {
        if (!activity.isFinishing()) {
            activity.updateSwitchButton();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (!activity.isFinishing()) {
            activity.updateSwitchButton();
        }
    }
}
