/*
 * Records the menu choice by setting pageCount to 1; DisplayMyPicDismissListener opens the wheel
 * picker for it once the menu closes.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicCopyMenuListener extends DebouncedClickListener {
  final DisplayMyPic pic;

  DisplayMyPicCopyMenuListener(DisplayMyPic pic) {
    this.pic = pic;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.pageCount = 1;
  }
}
