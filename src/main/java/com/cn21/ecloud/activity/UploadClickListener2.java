/*
 * Click listener that starts uploading the captured selection right away. It clears
 * AppConfig2.uploadDeferred and then calls doUpload with its last flag false, whereas
 * AddToTransferClickListener passes true and only queues the files.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.FileArrayUtils;

import java.util.Set;

class UploadClickListener2
	implements View.OnClickListener {
	final LocalImageList2Activity activity;
	final BaseActivity baseActivity;
	final long folderId;
	final Set<String> selectedItems;

	UploadClickListener2(LocalImageList2Activity activity, BaseActivity baseActivity, long folderId, Set<String> selectedItems)
	{
		this.activity = activity;
		this.baseActivity = baseActivity;
		this.folderId = folderId;
		this.selectedItems = selectedItems;
	}

	public void onClick(View view)
	{
		// The flag is cleared before doUpload, so anything that reads it during that call already
		// sees false.
		AppConfig2.uploadDeferred = false;
		activity.doUpload(baseActivity, folderId, selectedItems, false);
	}
}
