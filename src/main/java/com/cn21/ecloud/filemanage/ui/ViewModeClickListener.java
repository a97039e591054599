/*
 * Opens the fragment's create-folder flow, then closes the header menu.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ViewModeClickListener extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   ViewModeClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      this.holder.fragment.openCreateFolder();
      this.holder.dismissMenu();
   }
}
