/*
 * Click on the network tip text, received through onNoMultiClick of DebouncedClickListener, opens
 * the network error page via CommonUtils.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class NetTipClickListener extends DebouncedClickListener {

    final PathPickerActivity activity;

    NetTipClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(activity);
    }
}
