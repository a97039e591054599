/*
 * Handles every click in LocalImageList2Activity by dispatching on the view id. The left header
 * opens the folder list activity, passing the file type, the upload parameters and the current
 * folder path, and then finishes; the right header only finishes. The upload button takes the
 * current fragment's selection and starts the upload to uploadParam.folderId. For album targets it
 * records analytics, and it always reports the target. With nothing selected it shows a toast
 * instead. The directory row opens the path picker, and the backup button opens
 * BackupImagesActivity.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

class LocalImageListClickListener
  implements View.OnClickListener
{
  final LocalImageList2Activity activity;

  LocalImageListClickListener(LocalImageList2Activity paramLocalImageList2Activity)
  {
    this.activity = paramLocalImageList2Activity;
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.head_left_rlyt:
    case R.id.head_left_tv:
      Intent localIntent2 = new Intent(this.activity, LocalImageFolder2Activity.class);
      localIntent2.putExtra("FileType", this.activity.fileType);
      localIntent2.putExtra("UploadParam", this.activity.uploadParam);
      localIntent2.putExtra("OldImageFolderPath", this.activity.imageFolderPath);
      this.activity.startActivity(localIntent2);
      this.activity.overridePendingTransition(R.anim.activity_translate_left_in, R.anim.activity_translate_right_out);
      this.activity.finish();
      break;
    case R.id.head_right_tv:
    case R.id.head_right_tv_layout:
      this.activity.finish();
      break;
    case R.id.local_upload_txt:
      List files = null;
      boolean emptySelection = true;
      // With no current fragment, the selection counts as empty and the toast branch runs.
      if (null != this.activity.currentFragment)
      {
        files = this.activity.currentFragment.getSelectedImages();
        emptySelection = files == null || files.isEmpty();
      }
      if (!emptySelection)
      {
    	Logger2.write2File(getClass().getName(), "startUpLoad, folderId:" + activity.uploadParam.folderId, Logger2.DEFAULT_LOG_FILE);
    	this.activity.startUploadSelected(this.activity.uploadParam.folderId, files);
        HashMap params;
        // Analytics are recorded only when albumId is positive or exactly -1, for example 42 or
        // -1. A value of 0 or any other negative number skips them.
        if ((this.activity.uploadParam.albumId > 0L) || (this.activity.uploadParam.albumId == -1L))
        {
          params = new HashMap();          
          params.put("fileCount", Integer.valueOf(files.size()));
          CommonUtils.trackEvent("upload_cloud_photos", null);
          CommonUtils.recordUserAction("UploadCloudPhotoActivity", params);
        }
        // The upload target is reported whether or not analytics were recorded.
        this.activity.reportUploadTarget();
      }
      else {
        String tip = "";
        // Any fileType other than 1, including 0 for mixed media, gets the wording that asks for
        // at least one video.
        if (this.activity.fileType == 1)
          tip = "你没有选择图片，请至少选择一张图片上传";
        else
          tip = "你没有选择视频，请至少选择一个视频上传";
        CommonUtils.showToast(this.activity, tip);
      }
      break;
    case R.id.rl_local_dir:
      this.activity.showPathPicker();
      break;
    case R.id.local_backup_txt:
    	Intent intent = new Intent(this.activity, BackupImagesActivity.class);
    	this.activity.startActivity(intent);
    	break;
    }
  }
}
