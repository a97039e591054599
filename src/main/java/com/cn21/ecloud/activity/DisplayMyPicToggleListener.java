/*
 * Each tap on a photo flips the viewer's controls: it shows them when isUiVisible is false and
 * hides them otherwise.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.PhotoPagerAdapter;

class DisplayMyPicToggleListener implements PhotoPagerAdapter.PhotoPagerListener {
  final DisplayMyPic pic;

  DisplayMyPicToggleListener(DisplayMyPic pic) {
    this.pic = pic;
  }

  @Override
  public void onTap() {
    if(!pic.isUiVisible){
      pic.showControls();
    }else{
      pic.hideControls();
    }
  }
}
