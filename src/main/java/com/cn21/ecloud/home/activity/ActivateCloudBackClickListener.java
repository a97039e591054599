/*
 * Click handler that closes the owning ActivateCloudActivity by finishing it, whichever view was
 * clicked.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class ActivateCloudBackClickListener implements View.OnClickListener {
    ActivateCloudBackClickListener(ActivateCloudActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }

    final ActivateCloudActivity activity;
}
