package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Retry button for a network error, debounced so that repeated taps trigger one reload.
 */
class NetworkRefreshClickListener extends DebouncedClickListener
{

    NetworkRefreshClickListener(ShareFileReceivedFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view)
    {
        ShareFileReceivedFragment.access$6000(fragment, true);
    }

    final ShareFileReceivedFragment fragment;
}
