/*
 * Shares the file fixed at construction to a family space through the context's shareToFamily,
 * wrapped as a file entry with no folder.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DisplayMyPicFileShareListener extends DebouncedClickListener {
  final DisplayMyPic pic;
  final File file;

  DisplayMyPicFileShareListener(DisplayMyPic activity, File file) {
    this.pic = activity;
    this.file = file;
  }

  @Override
  public void onNoMultiClick(View v) {
    pic.mContext.shareToFamily(new FolderOrFile(null, file, true));
  }
}
