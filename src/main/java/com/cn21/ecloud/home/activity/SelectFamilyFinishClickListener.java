package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The title's back button closes the screen.
 */
class SelectFamilyFinishClickListener implements View.OnClickListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyFinishClickListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
