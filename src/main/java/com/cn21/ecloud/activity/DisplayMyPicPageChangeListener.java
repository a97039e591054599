/*
 * Keeps the photo pager off its first and last pages, and refreshes the photo info and star label
 * for the selected image.
 */
package com.cn21.ecloud.activity;

import android.support.v4.view.ViewPager;

class DisplayMyPicPageChangeListener implements ViewPager.OnPageChangeListener {
  final DisplayMyPic pic;

  DisplayMyPicPageChangeListener(DisplayMyPic pic) {
    this.pic = pic;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // With two or fewer images, nothing is updated.
    if (pic.imageList == null || !(pic.imageList.size() > 2)) {
        return;
    }


      pic.previousIndex = pic.currentIndex;

    // Edge pages bounce inward. With five images, selecting 0 moves to 1 and selecting 4 moves to
    // 3; previousIndex keeps the index from before the move.
    if(position == 0) {
      pic.currentIndex = position + 1;
      pic.viewPager.setCurrentItem(pic.currentIndex);
    } else if (position == pic.imageList.size() - 1) {
      pic.currentIndex = position - 1;
      pic.viewPager.setCurrentItem(pic.currentIndex);
    } else {
      pic.currentIndex = position;
    }


    pic.currentFile = pic.imageList.get(pic.currentIndex);
    pic.updatePhotoInfo(pic.isUiVisible);
    pic.updateStarLabel(pic.currentFile);
  }
}
