package com.cn21.ecloud.ui.widget;

import android.view.View;

/**
 * The close button of the album refresh tip: hides the tip without refreshing.
 */
class RefreshTipCloseListener extends DebouncedClickListener {

    final UploadRefreshTip tip;

    RefreshTipCloseListener(UploadRefreshTip tip) {
        this.tip = tip;
    }

    @Override
    public void onNoMultiClick(View v) {
        tip.hideTip();
    }
}
