/*
 * Select-all toggle for the picture fragment: it switches the selection manager between all and
 * none, redraws the list, then updates the selection header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class PicSelectModeClickListener implements View.OnClickListener {
    final PicFileFragment.ToolbarController picFragmentBinder;
    PicSelectModeClickListener(PicFileFragment.ToolbarController b1) { picFragmentBinder = b1; }
    @Override
    public void onClick(View view) {
         // If every item is already selected, a click deselects all; otherwise, including a
         // partial selection, it selects all.
         if (picFragmentBinder.fragment.selectionManager.isAllSelected()) {
                         picFragmentBinder.fragment.selectionManager.setAllSelected(false);
                     } else {
                         picFragmentBinder.fragment.selectionManager.setAllSelected(true);
                     }
                     // The list and the header refresh only after the state change, so both show
                     // the new selection.
                     picFragmentBinder.fragment.notifyDataSetChanged();
                     picFragmentBinder.refreshSelectionHeader();
                 }
             }
