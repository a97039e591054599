/*
 * Opens the introduction page from the empty-family screen by calling the activity's
 * openIntroPage.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class FamilyEmptyIntroClickListener implements View.OnClickListener {

    final FamilyEmptyActivity activity;

    FamilyEmptyIntroClickListener(FamilyEmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openIntroPage();
    }
}
