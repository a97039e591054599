/*
 * Sets pageCount to 4 so that DisplayMyPicDismissListener shows the delete confirmation after the
 * menu closes.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicShareMenuListener extends DebouncedClickListener {
  final DisplayMyPic pic;

  DisplayMyPicShareMenuListener(DisplayMyPic pic) {
    this.pic = pic;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.pageCount = 4;
  }
}
