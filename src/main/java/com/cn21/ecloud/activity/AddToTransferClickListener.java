/*
 * Click listener that hands the captured folder id and selection to
 * LocalImageList2Activity.doUpload with its last flag set to true, then shows a toast saying the
 * files were added to the transfer list but the upload has not started.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Set;

class AddToTransferClickListener
		implements View.OnClickListener {
	final LocalImageList2Activity activity;
	final BaseActivity baseActivity;
	final long folderId;
	final Set<String> selectedItems;

	AddToTransferClickListener(LocalImageList2Activity activity, BaseActivity baseActivity, long folderId, Set<String> selectedItems)
	{
		this.activity = activity;
		this.baseActivity = baseActivity;
		this.folderId = folderId;
		this.selectedItems = selectedItems;
	}

	public void onClick(View view)
	{
		// UploadClickListener2 makes the same call with false, after clearing
		// AppConfig2.uploadDeferred.
		activity.doUpload(baseActivity, folderId, selectedItems, true);
		CommonUtils.showToast(baseActivity, "添加到传输列表，未开始上传");
	}
}
