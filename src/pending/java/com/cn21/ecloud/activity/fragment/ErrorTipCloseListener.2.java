package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Closes the error tip header without any other action.
 */
class ErrorTipCloseListener
    implements android.view.View.OnClickListener
{
    ErrorTipCloseListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.removeHeaderView();
    }

    final ShareFileReceivedFragment fragment;
}
