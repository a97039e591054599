/*
 * Leaves select mode on the holder's fragment when the toolbar back control is clicked.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   ToolbarBackClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onClick(View v) {
      this.holder.fragment.exitSelectMode();
   }
}
