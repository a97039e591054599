/*
 * Back button of the delete-member screen; it goes through onBackPressed so the activity's own
 * back handling runs.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class DeleteMemberBackClickListener implements View.OnClickListener {

    final DeleteFamilyMemberActivity activity;

    DeleteMemberBackClickListener(DeleteFamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
