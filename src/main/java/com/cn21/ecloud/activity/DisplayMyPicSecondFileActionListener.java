/*
 * Saves the file captured at construction through saveFileToFolder, with true as the second
 * argument; the First variants pass false to the same call.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicSecondFileActionListener extends DebouncedClickListener {
  final DisplayMyPic pic;
  final File file;

  DisplayMyPicSecondFileActionListener(DisplayMyPic activity, File file) {
    this.pic = activity;
    this.file = file;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.saveFileToFolder(file, true);
  }
}
