/*
 * Async callback for deleting the file open on the download screen. On success it broadcasts that
 * file's id over EventBus under eight tags, one for each list that may show it, and then closes
 * the activity. On failure it shows a toast and leaves the screen open. onPostExecute casts its
 * result to File and passes it on to onFileDeleted.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

class DeleteFileCallback extends AsyncCallback
{
	final OpeningDownloadActivity activity;

	DeleteFileCallback(OpeningDownloadActivity paramOpeningDownloadActivity)
	{
		this.activity = paramOpeningDownloadActivity;
	}

	public void onError(Exception e)
	{
		// Server reason 219 gets its own string resource. Any other reason, any non-response
		// exception and a null exception all get the generic retry toast.
		if ((e != null) && ((e instanceof ECloudResponseException)) && (219 == ((ECloudResponseException)e).getReason()))
			CommonUtils.showToast(activity.mContext, activity.mContext.getString(R.string.not_in_this_family_tips_and_return));
		else
			CommonUtils.showToast(activity.mContext, "删除失败，请重试");
	}

	public void onFileDeleted(File paramFile)
	{
		// The id comes from activity.openedFile, not from the File passed in, so every broadcast
		// names the screen's file even when the result is null.
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "CloudFileFragmentFileDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "FileSearchDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "StarFileFragmentDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "GroupFileFragmentFileDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "HomeCloudFileFragmentFileDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "CorpCompanyFragmentFileDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "CropShareFragmentFileDelete");
		EventBus.getDefault().post(Long.valueOf(this.activity.openedFile.id), "CorpFileSearchDelete");
		// The activity finishes only after all eight posts have been made.
		this.activity.finish();
	}

	public void onPostExecute(Object result)
	{
		onFileDeleted((File)result);
	}

	public void onPreExecute()
	{
	}
}
