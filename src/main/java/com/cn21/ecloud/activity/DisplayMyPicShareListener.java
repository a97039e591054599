/*
 * Shares the photo currently shown, read from currentFile at click time, to a family space as a
 * file entry with no folder.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicShareListener extends DebouncedClickListener {
  final DisplayMyPic pic;

  DisplayMyPicShareListener(DisplayMyPic pic) {
    this.pic = pic;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.shareToFamily(new FolderOrFile(null, pic.currentFile, true));
  }
}
