/*
 * Background task that moves a single file with transGroupSpaceFile; its params must be three Long
 * values in the order familyId, fileId, parentFolderId, as operateOnFile passes them.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class FileOperationTask extends BaseAsyncTask<Object, Void, Void> {

	final FileBatchOperator owner;

	FileOperationTask(FileBatchOperator owner, BaseActivity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Object... params) {
		try {
			initDefaultPlatformService();

			// A wrong count or type of params throws here and is only logged, like any service
			// failure.
			long familyId = (Long) params[0];
			long fileId = (Long) params[1];
			long parentFolderId = (Long) params[2];
			mPlatformService.transGroupSpaceFile(fileId, parentFolderId, familyId);

		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (this.owner.activity == null || this.owner.activity.isFinishing()) {
			return;
		}

	}
}
