package com.cn21.ecloud.filemanage.ui;

import android.view.View;

/**
 * Debounced button that opens the right-hand menu of the share list.
 */
class StarBackNoMultiClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ShareFileFragment.ActionBarController shareBinder;
    StarBackNoMultiClickListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
    @Override
    public void onNoMultiClick(View view) {
        shareBinder.showRightMenu();
    }
}
