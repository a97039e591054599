/*
 * Routes the family loader's two outcomes back into RequestFamilyActivity. Entering a family goes
 * straight to the main screen with that family, while asking to choose stops the activity's
 * timeout and opens FamilyListActivity for a result.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.api.FamilyListLoader;
import com.cn21.ecloud.home.activity.FamilyListActivity;
import com.cn21.sdk.family.netapi.bean.Family;

class FamilyPickerListener implements FamilyListLoader.FamilySelectCallback {

    final RequestFamilyActivity activity;

    FamilyPickerListener(RequestFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFamilyEntered(Family family) {
        activity.goToMainWithFamily(family, false);
    }

    @Override
    public void onSelectFamily() {
        // 显示选择家庭页面
        activity.cancelTimeout();
        Logger2.d("RequestFamilyActivity", "Go to Select Family Activity");
        Intent intent = new Intent(activity, FamilyListActivity.class);
        // The chosen result returns to RequestFamilyActivity's onActivityResult under request code
        // 100.
        activity.startActivityForResult(intent, 100);
    }
}
