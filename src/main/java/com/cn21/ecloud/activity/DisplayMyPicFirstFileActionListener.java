/*
 * Saves the file captured at construction through saveFileToFolder, with false as the second
 * argument; the Second variants pass true to the same call.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicFirstFileActionListener extends DebouncedClickListener {
  final DisplayMyPic pic;
  final File file;

  DisplayMyPicFirstFileActionListener(DisplayMyPic activity, File file) {
    this.pic = activity;
    this.file = file;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.saveFileToFolder(file, false);
  }
}
