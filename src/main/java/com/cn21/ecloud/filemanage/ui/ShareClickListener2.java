/*
 * Passes the files selected at click time to the fragment's showDeleteConfirm.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareClickListener2 extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   ShareClickListener2(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      this.holder.fragment.showDeleteConfirm(this.holder.fragment.listWorker.getSelectedFiles());
   }
}
