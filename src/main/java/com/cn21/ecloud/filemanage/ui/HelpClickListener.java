/*
 * Debounced click handler that opens feedback through CommonUtils.openFeedback with the fragment's
 * context, reacting in the onNoMultiClick hook of its DebouncedClickListener base.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class HelpClickListener extends DebouncedClickListener {

    final CloudFileFragment fragment;

    HelpClickListener(CloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
