/*
 * Toggles between selecting every item and selecting none, based on whether everything is
 * currently selected.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   SelectAllClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onClick(View v) {
      if (this.holder.fragment.selectionManager.isAllSelected()) {
         this.holder.fragment.selectionManager.setAllSelected(false);
      } else {
         this.holder.fragment.selectionManager.setAllSelected(true);
      }

      // The list is redrawn before the selection bar is updated, so both show the new selection.
      this.holder.fragment.notifyDataSetChanged();
      this.holder.updateSelectionBar();
   }
}
