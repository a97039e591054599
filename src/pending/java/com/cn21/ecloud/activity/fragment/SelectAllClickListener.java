package com.cn21.ecloud.activity.fragment;

import android.view.View;

/**
 * Toggles between all selected and none selected, then refreshes the list and the header state.
 */
class SelectAllClickListener
    implements android.view.View.OnClickListener
{
    SelectAllClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        if(holder.fragment.selectionController.isAllSelected())
            holder.fragment.selectionController.selectAll(false);
        else
            holder.fragment.selectionController.selectAll(true);
        holder.fragment.notifyDataSetChanged();
        holder.updateSelectState();
    }
    
    final ShareFileReceivedFragment.HeaderActions holder;
}
