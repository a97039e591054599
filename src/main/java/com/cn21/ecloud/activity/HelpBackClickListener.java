/*
 * Sends a click to HelpAndFeedBackActivity.onBackPressed, so the button acts like the system back
 * key.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {

    final HelpAndFeedBackActivity activity;

    HelpBackClickListener(HelpAndFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
