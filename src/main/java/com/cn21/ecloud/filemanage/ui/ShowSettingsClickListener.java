/*
 * Debounced handler that opens the network error page through CommonUtils, using the fragment's
 * mContext rather than getActivity.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShowSettingsClickListener extends DebouncedClickListener {

    final CloudFileFragment fragment;

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }

    ShowSettingsClickListener(CloudFileFragment cloudfilefragment) {
        super();
        fragment = cloudfilefragment;
    }
}
