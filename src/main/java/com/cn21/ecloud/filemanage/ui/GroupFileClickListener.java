/*
 * Click handler for a GroupFileFragment that opens feedback through CommonUtils.openFeedback with
 * the fragment's mContext, whatever view was tapped.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class GroupFileClickListener implements View.OnClickListener {
    final GroupFileFragment fragment;

    GroupFileClickListener(GroupFileFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
