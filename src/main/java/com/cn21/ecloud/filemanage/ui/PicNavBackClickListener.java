/*
 * Navigation-back handler for the picture toolbar; a click leaves the picture fragment's edit mode
 * through its toolbar controller.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class PicNavBackClickListener implements View.OnClickListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicNavBackClickListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }
    @Override
    public void onClick(View view) {
        picFragmentBinder.fragment.exitEditMode();
    }
}
