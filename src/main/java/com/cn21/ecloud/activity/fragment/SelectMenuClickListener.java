/*
 * Debounced menu item handler that closes the header menu, switches the fragment into edit mode
 * and then updates the header's selection state, in that order.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class SelectMenuClickListener
    extends DebouncedClickListener
{
    SelectMenuClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }

    @Override
    public void onNoMultiClick(View view)
    {
        holder.dismissMenu();
        holder.fragment.enterEditMode();
        holder.updateSelectState();
    }
    
    final ShareFileReceivedFragment.HeaderActions holder;
}
