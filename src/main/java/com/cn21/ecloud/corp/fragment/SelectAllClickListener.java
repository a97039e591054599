package com.cn21.ecloud.corp.fragment;

import android.view.View;

/**
 * Toggles between selecting everything and nothing, then refreshes the rows and the selection bar.
 */
class SelectAllClickListener implements View.OnClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    SelectAllClickListener(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onClick(View paramView) {
        if (parentHolder.fragment.selectionManager.isAllSelected()) {
            parentHolder.fragment.selectionManager.setAllSelected(false);
        } else {
            parentHolder.fragment.selectionManager.setAllSelected(true);
        }

        parentHolder.fragment.notifyDataSetChanged();
        parentHolder.updateSelectionBar();
    }
}
