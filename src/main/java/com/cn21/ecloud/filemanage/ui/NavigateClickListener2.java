/*
 * On each accepted click, passes the files selected at that moment to the fragment's moveFiles.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class NavigateClickListener2 extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   NavigateClickListener2(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      this.holder.fragment.moveFiles(this.holder.fragment.listWorker.getSelectedFiles());
   }
}
