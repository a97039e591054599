package com.cn21.ecloud.home.activity;

import android.view.View;

/**
 * The title's back button leaves the screen as the back key does, with no selection.
 */
class SelectBroadBandBackClickListener implements View.OnClickListener {
    final SelectBroadBandAccountActivity activity;

    SelectBroadBandBackClickListener(SelectBroadBandAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
