/*
 * Title bar cancel button: reports a null result to the caller's callback, then closes the picker.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PathPickerActivity activity;

    CancelClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.result.onResult(null);
        activity.finish();
    }
}
