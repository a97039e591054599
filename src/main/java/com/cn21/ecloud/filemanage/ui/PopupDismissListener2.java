/*
 * When the header popup is dismissed, restores full window opacity by setting the activity
 * window's alpha back to 1.0. The change takes effect only once the attributes are reapplied with
 * setAttributes.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   PopupDismissListener2(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onDismiss() {
      WindowManager.LayoutParams p = this.holder.fragment.getActivity().getWindow().getAttributes();
      p.alpha = 1.0F;
      this.holder.fragment.getActivity().getWindow().setAttributes(p);
   }
}
