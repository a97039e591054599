/*
 * Sends the current selection to chooseDownloadTarget with no second argument.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ReloadFolderClickListener extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   ReloadFolderClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      // Does nothing if any selected item is a folder. Otherwise selectedPositions is cleared and
      // then refilled from the checked positions, so earlier picks do not linger.
      if (!FileMenuUtils.hasFolder(this.holder.fragment.listWorker.getSelectedFiles())) {
         this.holder.fragment.selectedPositions.clear();
         this.holder.fragment.selectedPositions.addAll(this.holder.fragment.listWorker.getSelectionManager().getCheckedPositions());
         this.holder.fragment.chooseDownloadTarget(this.holder.fragment.listWorker.getSelectedFiles(), null);
      }

   }
}
