/*
 * Title bar back button: moves up one folder level, or closes the picker when navigateUp returns
 * false.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PathPickerActivity activity;

    BackClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.navigateUp()) {
            activity.finish();
        }
    }
}
