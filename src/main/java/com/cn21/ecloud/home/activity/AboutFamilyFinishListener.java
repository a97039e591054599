/*
 * Click listener that closes the about-family screen by calling finish on the activity it was
 * built with.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class AboutFamilyFinishListener implements View.OnClickListener {

    final AboutFamilyActivity aboutActivity;

    AboutFamilyFinishListener(AboutFamilyActivity activity) {
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.finish();
    }
}
