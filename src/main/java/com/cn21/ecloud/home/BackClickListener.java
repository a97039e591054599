package com.cn21.ecloud.home;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it was made for.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
