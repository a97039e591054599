/*
 * When the watched view gains focus, moves the phone field's cursor after its last character so
 * typing continues there; an empty field is left as is.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class FeedbackFocusListener implements View.OnFocusChangeListener {

    final FeedBackActivity activity;

    FeedbackFocusListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (activity.phoneEdit.getText().toString().length() > 0) {
                activity.phoneEdit.setSelection(activity.phoneEdit.getText().toString().length());
            }

        }
    }
}
