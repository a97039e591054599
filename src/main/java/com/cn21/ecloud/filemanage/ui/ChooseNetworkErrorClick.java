/*
 * Click handler for the choose-folder fragment that opens the network error page with the
 * fragment's activity, using the debounced onNoMultiClick hook.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ChooseNetworkErrorClick extends DebouncedClickListener {
    final ChooseCloudFileFragment fragment;

    ChooseNetworkErrorClick(ChooseCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        CommonUtils.openNetworkErrorPage(fragment.activity);
    }
}
