/*
 * Wired to the feedback button of the service error layout; each click opens the feedback page
 * through CommonUtils.openFeedback.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class NetworkSettingsClickListener implements View.OnClickListener {

    final PathPickerActivity activity;

    NetworkSettingsClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(activity);
    }
}
