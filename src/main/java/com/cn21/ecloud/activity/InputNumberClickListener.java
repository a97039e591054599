package com.cn21.ecloud.activity;

import android.view.View;

/**
 * The "enter a number" row: puts the cursor in the search field and opens the keyboard, so a
 * phone number can be typed there.
 */
class InputNumberClickListener implements View.OnClickListener {

    final ShareToContactActivity activity;

    InputNumberClickListener(ShareToContactActivity shareToContactActivity) {
        activity = shareToContactActivity;
    }

    @Override
    public void onClick(View v) {
        new SoftInputRunnable(activity).run();
    }
}
