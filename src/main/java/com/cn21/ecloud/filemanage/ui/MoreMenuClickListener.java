/*
 * Closes the header menu, switches the holder's fragment into select mode, and then refreshes the
 * selection bar, so the bar reflects the new mode.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MoreMenuClickListener extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   MoreMenuClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      this.holder.dismissMenu();
      this.holder.fragment.enterSelectMode();
      this.holder.updateSelectionBar();
   }
}
