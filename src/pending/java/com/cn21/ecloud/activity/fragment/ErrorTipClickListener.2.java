package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * Error tip. It opens feedback, then removes the tip header.
 */
class ErrorTipClickListener implements android.view.View.OnClickListener
{

    ErrorTipClickListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        CommonUtils.openFeedback(fragment.mContext);
        fragment.removeHeaderView();
    }

    final ShareFileReceivedFragment fragment;
}
