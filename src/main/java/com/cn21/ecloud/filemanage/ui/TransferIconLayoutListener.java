/*
 * Once the title bar has been laid out, passes the transfer icon's screen position to the child
 * fragment, then stops listening.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.ViewTreeObserver;

class TransferIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final HomeShareContainerFragment host;

   TransferIconLayoutListener(HomeShareContainerFragment host) {
      this.host = host;
   }

   public void onGlobalLayout() {
      if (this.host.contentFragment != null && this.host.contentFragment instanceof FolderContainerFragment) {
         this.host.contentFragment.setIndexes(this.host.getTransferIconLocation());
      }

      // Removing the listener after the first call keeps the position from being pushed again on
      // later layouts.
      this.host.titleBar.titleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
   }
}
