package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ErrorTipClickListener implements View.OnClickListener {
    final GroupDynamicFragment fragment;

    ErrorTipClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opening feedback also dismisses the tip header, so it does not stay on screen
        // afterwards.
        CommonUtils.openFeedback(fragment.mContext);
        fragment.removeErrorHeader();
    }
}
