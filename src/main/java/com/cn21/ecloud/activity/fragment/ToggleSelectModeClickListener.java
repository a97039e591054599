/*
 * Toggles select-all on the owning fragment's selectionManager: if every item is selected it
 * clears the selection, otherwise it selects all. It then redraws the list and refreshes the
 * selection header.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

class ToggleSelectModeClickListener implements View.OnClickListener {

    final ShareSentFragment.ShareHeaderHolder holder;

    ToggleSelectModeClickListener(ShareSentFragment.ShareHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // 全选按钮点击事件
        if (holder.ownerFragment.selectionManager.isAllSelected()) {
            holder.ownerFragment.selectionManager.setAllSelected(false);
        } else {
            holder.ownerFragment.selectionManager.setAllSelected(true);
        }
        holder.ownerFragment.notifyDataSetChanged();
        holder.updateSelectHeader();
    }
}
