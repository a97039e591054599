/*
 * Click handler that reloads the first page with loadFirstPage(true).
 * ListRefreshListener.onRefresh passes false instead.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class EmptyButtonClickListener implements View.OnClickListener
{
    EmptyButtonClickListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.loadFirstPage(true);
    }

    final ShareFileReceivedFragment fragment;
}
