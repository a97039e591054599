/*
 * Debounced click handler whose onNoMultiClick opens the header menu through
 * HeaderActions.showMenu. It holds only that holder.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MoreClickListener extends DebouncedClickListener
{
    MoreClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }
    
    @Override
    public void onNoMultiClick(View view)
    {
        holder.showMenu();
    }
    
    final ShareFileReceivedFragment.HeaderActions holder;
}
