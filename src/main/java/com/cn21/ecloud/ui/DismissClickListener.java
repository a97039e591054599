/*
 * Click handler that dismisses its StayGuideDialog; the guide dialog uses it for its cancel
 * button.
 */
package com.cn21.ecloud.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {


    final StayGuideDialog dialog;

    DismissClickListener(StayGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
