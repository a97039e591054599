package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Refresh button. It reloads the list with the progress flag set to true.
 */
class RefreshClickListener
    implements android.view.View.OnClickListener
{
    RefreshClickListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        ShareFileReceivedFragment.access$6000(fragment, true);
    }

    final ShareFileReceivedFragment fragment;
}
