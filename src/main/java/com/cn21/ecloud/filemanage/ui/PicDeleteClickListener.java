/*
 * Debounced menu action that puts the picture fragment into edit mode. It closes the right-hand
 * menu first, then enters edit mode, and only then refreshes the selection header so that the
 * header reflects the new mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class PicDeleteClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicDeleteClickListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }
    @Override
    public void onNoMultiClick(View view) {
        // dismiss menu
        picFragmentBinder.dismissRightMenu();
        // enter edit mode
        picFragmentBinder.fragment.enterEditMode();
        // refresh title bar
        picFragmentBinder.refreshSelectionHeader();
    }
}
