/*
 * Select-all toggle on the share action bar: it switches between selecting all and none, redraws
 * the list, then updates the selection bar.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class StarSelectModeClickListener implements View.OnClickListener {
    final ShareFileFragment.ActionBarController shareBinder;
    StarSelectModeClickListener(ShareFileFragment.ActionBarController b1) { shareBinder = b1; }
    @Override
    public void onClick(View view) {
         // When everything is already selected a click clears the selection; any other state,
         // including a partial one, selects all.
         if (shareBinder.fragment.selectionState.isAllSelected()) {
                             shareBinder.fragment.selectionState.setAllSelected(false);
                     } else {
                         shareBinder.fragment.selectionState.setAllSelected(true);
                     }
                     shareBinder.fragment.notifyDataSetChanged();
                     shareBinder.refreshSelectionBar();
    }
}
