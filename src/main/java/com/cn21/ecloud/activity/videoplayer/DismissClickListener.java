/*
 * Handles the speed dialog's cancel button by dismissing the panel's speedDialog; the field stays
 * set, so showSpeedDialog will not build another.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DismissClickListener extends DebouncedClickListener {
    final CloudQosPanel parentPanel;

    DismissClickListener(CloudQosPanel parentPanel) {
        this.parentPanel = parentPanel;
    }

    @Override
    public void onNoMultiClick(View v) {
        parentPanel.speedDialog.dismiss();
    }
}
