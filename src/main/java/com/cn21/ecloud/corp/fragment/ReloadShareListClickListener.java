/*
 * Debounced menu handler that closes the menu, puts the fragment into edit mode and then refreshes
 * the selection bar.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ReloadShareListClickListener extends DebouncedClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    ReloadShareListClickListener(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        parentHolder.dismissMenu();
        parentHolder.fragment.enterEditMode();
        // Updated after entering edit mode so the bar reflects the new mode.
        parentHolder.updateSelectionBar();
    }
}
