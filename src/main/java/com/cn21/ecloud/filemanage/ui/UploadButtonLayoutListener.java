/*
 * After the upload button's first layout, records its resting y and the y just past its bottom
 * edge plus bottom margin, which HomeShareContainerFragment uses for its slide animation.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class UploadButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final HomeShareContainerFragment host;

   UploadButtonLayoutListener(HomeShareContainerFragment host) {
      this.host = host;
   }

   public void onGlobalLayout() {
      this.host.uploadButtonOriginalY = this.host.uploadButton.getY();
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.host.uploadButton.getLayoutParams();
      HomeShareContainerFragment fragment = this.host;
      // For example, y 1000 with height 150 gives 1150, and adding a 40 bottom margin makes the
      // target 1190.
      float buttonBottom = this.host.uploadButton.getY() + (float)this.host.uploadButton.getHeight();
      fragment.uploadButtonTargetY = buttonBottom + (float)params.bottomMargin;
      Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + this.host.uploadButtonOriginalY + ", mUploadBtnTargetY-->" + this.host.uploadButtonTargetY);
      // removeOnGlobalLayoutListener exists only from API 16, so older versions use the deprecated
      // removeGlobalOnLayoutListener.
      if (Build.VERSION.SDK_INT >= 16) {
         this.host.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      } else {
         this.host.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }

   }
}
