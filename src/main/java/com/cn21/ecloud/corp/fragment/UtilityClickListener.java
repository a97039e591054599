/*
 * Click handler that calls CommonUtils.openNetworkErrorPage with the fragment's mContext. It does
 * its work in onNoMultiClick from DebouncedClickListener rather than in onClick.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class UtilityClickListener extends DebouncedClickListener {

    final CorpCompanyFileFragment outerFragment;

    UtilityClickListener(CorpCompanyFileFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openNetworkErrorPage(outerFragment.mContext);
    }
}
