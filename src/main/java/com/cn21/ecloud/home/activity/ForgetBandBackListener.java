/*
 * Forwards a click on its view to the forget-band-account screen's onBackPressed, so it acts like
 * the system back key.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class ForgetBandBackListener implements View.OnClickListener {
    final ForgetBandAccountActivity activity;

    ForgetBandBackListener(ForgetBandAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
