/*
 * On click, opens the feedback screen from the cloud file fragment's context, then removes that
 * fragment's error tip header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class CloudFileAddClickListener implements View.OnClickListener {

    CloudFileAddClickListener(CloudFileFragment paramCloudFileFragment) {
        this.cloudFragment = paramCloudFileFragment;
    }

    public void onClick(View paramView) {
        CommonUtils.openFeedback(this.cloudFragment.mContext);
        this.cloudFragment.removeErrorTipHeader();
    }

    final CloudFileFragment cloudFragment;
}
