/*
 * Debounced menu action for the share action bar: it closes the right-hand menu, enters edit mode,
 * then refreshes the selection bar so the bar reflects the new mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class StarDeleteNoMultiClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ShareFileFragment.ActionBarController shareBinder;
    StarDeleteNoMultiClickListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
    @Override
    public void onNoMultiClick(View view) {
     // dismiss menu
        shareBinder.dismissRightMenu();

        // enter edit mode
        shareBinder.fragment.enterEditMode();

        // refresh title bar
        shareBinder.refreshSelectionBar();
    }
}
