package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * In the received-shares header: toggles between all selected and none selected, then refreshes
 * the list and the header state. In the sent-shares header: opens the header's popup menu, with
 * repeated quick clicks filtered out.
 */
class SelectAllClickListener extends DebouncedClickListener
{
    SelectAllClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
        this.shareHolder = null;
    }

    SelectAllClickListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = null;
        this.shareHolder = holder;
    }

    @Override
    public void onClick(View v)
    {
        if (shareHolder != null) {
            super.onClick(v);
            return;
        }
        if(holder.fragment.selectionController.isAllSelected())
            holder.fragment.selectionController.setAllSelected(false);
        else
            holder.fragment.selectionController.setAllSelected(true);
        holder.fragment.notifyDataSetChanged();
        holder.updateSelectState();
    }

    @Override
    public void onNoMultiClick(View view) {
        shareHolder.showPopupMenu();
    }
    
    final ShareFileReceivedFragment.HeaderActions holder;

    final ShareSentFragment.ShareHeaderHolder shareHolder;
}
