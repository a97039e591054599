/*
 * Calls saveFileToFolder on the captured file with true, the same call
 * DisplayMyPicSecondFileActionListener makes; the First variants pass false instead.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicSecondFileClickListener extends DebouncedClickListener {
  final DisplayMyPic pic;
  final File file;

  DisplayMyPicSecondFileClickListener(DisplayMyPic activity, File file) {
    this.pic = activity;
    this.file = file;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.saveFileToFolder(file, true);
  }
}
