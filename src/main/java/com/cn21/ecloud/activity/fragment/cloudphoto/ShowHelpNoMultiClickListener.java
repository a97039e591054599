/*
 * Debounced handler that opens the network error page through CommonUtils, using the fragment's
 * mContext instead of its activity.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShowHelpNoMultiClickListener extends DebouncedClickListener {
    final UnknownTimePhotoFragment fragment;

    ShowHelpNoMultiClickListener(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }
}
