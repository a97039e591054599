/*
 * Click handler for a ChooseCloudFileFragment view; it opens the feedback screen through
 * CommonUtils, using the fragment's activity field as context.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class InfoClickListener implements View.OnClickListener {
    final ChooseCloudFileFragment fragment;

    InfoClickListener(ChooseCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(this.fragment.activity);
    }
}
