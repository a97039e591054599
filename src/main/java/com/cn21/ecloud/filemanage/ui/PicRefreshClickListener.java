/*
 * Click handler that passes the files selected in the picture list worker straight to the
 * fragment's delete confirmation.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class PicRefreshClickListener implements View.OnClickListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicRefreshClickListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }
    @Override
    public void onClick(View view) {
         picFragmentBinder.fragment.showDeleteConfirm(picFragmentBinder.fragment.picListWorker.getSelectedFiles());
    }
}
