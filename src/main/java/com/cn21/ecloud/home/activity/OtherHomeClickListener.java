package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.view.View;

/**
 * The button under the waiting text enters family sharing through the family list.
 */
class OtherHomeClickListener implements View.OnClickListener {
    final ActivateCloudActivity activity;

    OtherHomeClickListener(ActivateCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FamilyListActivity.class));
        activity.finish();
    }
}
