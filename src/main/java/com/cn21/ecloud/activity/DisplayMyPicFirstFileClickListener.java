/*
 * Calls saveFileToFolder on the captured file with false, the same call
 * DisplayMyPicFirstFileActionListener makes; the Second variants pass true instead.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicFirstFileClickListener extends DebouncedClickListener {
  final DisplayMyPic pic;
  final File file;

  DisplayMyPicFirstFileClickListener(DisplayMyPic activity, File file) {
    this.pic = activity;
    this.file = file;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.saveFileToFolder(file, false);
  }
}
