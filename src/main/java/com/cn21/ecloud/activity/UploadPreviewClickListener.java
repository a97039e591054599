/*
 * Debounced click handler for LocalImageUploadPreviewActivity. Back closes the screen, and the
 * select icon toggles the current page's item. The upload and make-video buttons set mResultOk and
 * finish when the selection meets their rule, and otherwise show a toast. The directory row opens
 * the path picker. The checked, upload and make-video actions do nothing while mSelector is null.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class UploadPreviewClickListener extends DebouncedClickListener {
	final LocalImageUploadPreviewActivity activity;

	UploadPreviewClickListener(LocalImageUploadPreviewActivity activity)
	{
		this.activity = activity;
	}

	public void onNoMultiClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			activity.finish();
			break;
		case R.id.photo_select_iv:
			if (activity.mSelector != null) {
				// Pager page 0 is padding, so page mCurrentIndex maps to selector position
				// mCurrentIndex - 1; page 3 toggles item 2.
				int index = activity.mCurrentIndex - 1;
				boolean status = !activity.mSelector.isItemChecked(index);
				activity.mSelector.setItemChecked(index, status);
				activity.updateSelectState(index);
				// Outside make-video mode, the bottom bar shows only while at least one item is
				// checked.
				if (!activity.mFromMakeVideo)
				{
					activity.setBottomBarVisible(activity.mSelector.getCheckedPositions().size() > 0);
				}
				activity.updateUploadButton();
			}
			break;
		case R.id.local_upload_txt:
			if (activity.mSelector != null) {
				if (activity.mSelector.getCheckedPositions().size() > 0) {
					activity.mResultOk = true;
					activity.finish();
				} else {
					String tip = "";
					if (activity.mFileType == 1)
						tip = "你没有选择图片，请至少选择一张图片上传";
					else
						tip = "你没有选择视频，请至少选择一个视频上传";
					CommonUtils.showToast(activity, tip);
				}
			}
			break;
		case R.id.make_video_txt:
			if (activity.mSelector != null) {
				int size = activity.mSelector.getCheckedPositions().size();
				// Only 3 to 10 checked items are accepted. A selection of 2 or of 11 both show the
				// same toast.
				if ((size < 3) || (size > 10))
					CommonUtils.showToast(activity, "请选择3张及以上照片");
				else {
					activity.mResultOk = true;
					activity.finish();
				}
			}
			break;
		case R.id.rl_local_dir:
			activity.openPathPicker();
			break;
		}
	}
}
