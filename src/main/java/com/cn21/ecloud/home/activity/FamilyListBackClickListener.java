/*
 * Click handler that finishes FamilyListActivity only when the clicked view is the header's left
 * button; clicks from any other view are ignored.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;

class FamilyListBackClickListener implements View.OnClickListener {
    FamilyListBackClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.head_left_rlyt:
                this.activity.finish();
                return;
        }
    }

    final FamilyListActivity activity;
}
