/*
 * Click handler that ShareSentFragment.initView attaches to the feeding_back view. It opens the
 * feedback screen through CommonUtils, using the fragment's activity.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * 点击反馈监听器
 */
class FeedbackClickListener3 implements View.OnClickListener {

    ShareSentFragment ownerFragment;
    
    public FeedbackClickListener3(ShareSentFragment f) {
        this.ownerFragment = f;
    }
    
    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(ownerFragment.mContext);
    }
    
}
