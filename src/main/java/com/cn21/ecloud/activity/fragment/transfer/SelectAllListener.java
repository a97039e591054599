/*
 * Toggles the fragment's select-all flag when a selection state exists, then redraws the list and
 * updates the header's selected count through the header callback.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

class SelectAllListener implements View.OnClickListener
{
    final TransferingFileFragment.HeaderCallback adapter;
    SelectAllListener(TransferingFileFragment.HeaderCallback param)
    {
        adapter = param;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.fragment.selectionState != null)
        {
            if (adapter.fragment.selectionState.isAllSelected())
            {
                adapter.fragment.selectionState.setAllSelected(false);
            }
            else
            {
                adapter.fragment.selectionState.setAllSelected(true);
            }
        }
        // Runs even when selectionState is null, so the list and the count still refresh.
        adapter.fragment.notifyDataSetChanged();
        adapter.updateSelectCount();
    }
}
