/*
 * On click, shows the error tip through CommonUtils using the fragment's activity context, then
 * removes the fragment's error header.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShowTipClickListener implements View.OnClickListener {

    final ShareSentFragment ownerFragment;

    ShowTipClickListener(ShareSentFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void onClick(View view) {

        CommonUtils.showErrorTip(ownerFragment.mContext);

        ownerFragment.removeErrorHeader();

    }
}
