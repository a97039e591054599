/*
 * Click handler that opens the feedback screen with the star fragment's context.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class StarHelpClickListener implements View.OnClickListener {
    final StarFileFragment starFragment;
    StarHelpClickListener(StarFileFragment fragment) {
        starFragment = fragment;
    }
    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(starFragment.mContext);
    }
}
