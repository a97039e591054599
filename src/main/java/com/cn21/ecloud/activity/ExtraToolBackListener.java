package com.cn21.ecloud.activity;

import android.view.View;

/**
 * Closes the extra tools screen from its header's back control.
 */
class ExtraToolBackListener implements View.OnClickListener {
    final ExtraToolActivity activity;

    ExtraToolBackListener(ExtraToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
