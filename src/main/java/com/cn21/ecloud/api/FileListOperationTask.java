/*
 * Background task that calls transGroupSpaceFile for each collected id, moving it to the
 * destination folder for the given family; params carry familyId then destFolderId as Long values.
 */
package com.cn21.ecloud.api;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class FileListOperationTask extends BaseAsyncTask<Object, Void, Void> {

	final FileBatchOperator owner;
	final List fileIds;

	FileListOperationTask(FileBatchOperator owner, BaseActivity activity,
			List fileIds) {
		super(activity);
		this.owner = owner;
		this.fileIds = fileIds;
	}

	@Override
	protected Void doInBackground(Object... params) {
		long familyId = (Long) params[0];
		long destFolderId = (Long) params[1];

		try {
			initDefaultPlatformService();
			// The try wraps the whole loop, so the first failing id is logged and the ids after it
			// are not moved.
			for (int index = 0; index < fileIds.size(); index++) {
				mPlatformService.transGroupSpaceFile((Long) fileIds.get(index), destFolderId,
						familyId);
			}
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
