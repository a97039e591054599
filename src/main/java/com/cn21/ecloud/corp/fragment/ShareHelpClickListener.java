/*
 * Click handler that opens the feedback screen with the share fragment's context, just as the
 * company help listener does.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShareHelpClickListener implements View.OnClickListener {
    final CorpShareFileFragment fragment;

    ShareHelpClickListener(CorpShareFileFragment corpsharefilefragment) {
        fragment = corpsharefilefragment;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
