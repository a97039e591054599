/*
 * Click handler that opens the feedback screen with the share fragment's context.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShareHelpClickListener implements View.OnClickListener {
    final ShareFileFragment shareFragment;
    ShareHelpClickListener(ShareFileFragment fragment) { shareFragment = fragment; }
    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(shareFragment.mContext);
    }
}
