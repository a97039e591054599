/*
 * Click handler that starts the download confirmation for the selected pictures, after it records
 * which list positions are checked.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class PicReloadClickListener implements View.OnClickListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicReloadClickListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }
    @Override
    public void onClick(View view) {
        // Clearing before addAll replaces the previous snapshot, so positions from an earlier
        // selection are not kept alongside the current ones.
        picFragmentBinder.fragment.selectedPositions.clear();
        picFragmentBinder.fragment.selectedPositions.addAll(picFragmentBinder.fragment.picListWorker.getSelection().getCheckedPositions());
        picFragmentBinder.fragment.confirmDownload(picFragmentBinder.fragment.picListWorker.getSelectedFiles(), null);
    }
}
