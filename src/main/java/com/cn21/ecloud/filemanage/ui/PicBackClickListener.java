/*
 * Debounced click handler that opens the right-hand menu of the picture fragment's toolbar
 * controller; the work runs in onNoMultiClick of the DebouncedClickListener base.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class PicBackClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicBackClickListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }
    @Override
    public void onNoMultiClick(View view) {
        picFragmentBinder.showRightMenu();
    }
}
