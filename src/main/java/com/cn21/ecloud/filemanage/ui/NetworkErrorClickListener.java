/*
 * Debounced click handler on the home file fragment that opens the network error page, passing the
 * fragment's stored mContext, through the onNoMultiClick hook.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class NetworkErrorClickListener extends DebouncedClickListener {
    final HomeCloudFileFragment fragment;

    NetworkErrorClickListener(HomeCloudFileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        CommonUtils.openNetworkErrorPage(fragment.mContext);
    }
}
