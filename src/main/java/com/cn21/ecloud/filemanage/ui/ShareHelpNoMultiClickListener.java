/*
 * Debounced click handler that opens the network-error page with the share fragment's context; the
 * work runs in onNoMultiClick of the DebouncedClickListener base.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShareHelpNoMultiClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ShareFileFragment shareFragment;
    ShareHelpNoMultiClickListener(ShareFileFragment fragment) { shareFragment = fragment; }
    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openNetworkErrorPage(shareFragment.mContext);
    }
}
