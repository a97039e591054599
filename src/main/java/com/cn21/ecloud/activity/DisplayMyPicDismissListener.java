/*
 * Runs the action recorded in pageCount after the menu closes: 4 shows the delete confirmation and
 * 1 the wheel picker. pageCount is then reset to 0.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.ConfirmDialog2;

class DisplayMyPicDismissListener implements ConfirmDialog2.MenuDismissListener {
  final DisplayMyPic pic;

  DisplayMyPicDismissListener(DisplayMyPic pic) {
    this.pic = pic;
  }

  @Override
  public void onDismiss() {
    if(pic.pageCount == 4) {
      pic.showDeleteConfirm();
    }else if(pic.pageCount == 1) {
      pic.showWheelPicker();
    }
    pic.pageCount = 0;
  }
}
