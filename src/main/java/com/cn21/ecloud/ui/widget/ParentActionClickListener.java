/*
 * Click action that hides the tip by calling hideTip on the owning UploadRefreshTip.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class ParentActionClickListener extends DebouncedClickListener {
    final UploadRefreshTip this$0;

    ParentActionClickListener(UploadRefreshTip this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onNoMultiClick(View v) {
        this$0.hideTip();
    }
}
