/*
 * Click handler that calls CommonUtils.openFeedback with the fragment's mContext and then removes
 * the fragment's error header, in that order.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class DismissAndRefreshClickListener implements View.OnClickListener {

    final CorpCompanyFileFragment outerFragment;

    DismissAndRefreshClickListener(CorpCompanyFileFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(outerFragment.mContext);
        outerFragment.removeErrorHeader();
    }
}
