/*
 * Async callback for starring or unstarring the file on the download screen, chosen by the star
 * flag. onPreExecute shows a loading dialog that is created on first use and reused after that,
 * and onPostExecute dismisses it; onError dismisses it too unless the context is gone or
 * finishing. On success it posts a refreshCloudList event and, while the context is alive, shows a
 * short success message. Errors become a toast or a feedback dialog.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import org.simple.eventbus.EventBus;

class StarFileCallback<T> extends AsyncCallback<T>
{
	final OpeningDownloadActivity activity;
	final boolean star;
	LoadingDialog indicator = null;

	StarFileCallback(OpeningDownloadActivity paramOpeningDownloadActivity, boolean starring)
	{
		this.activity = paramOpeningDownloadActivity;
		this.star = starring;
	}

	public void onError(Exception e)
	{
		// Errors on a missing or finishing context are dropped before the indicator is even
		// dismissed.
		if ((activity.mContext == null) || (activity.mContext.isFinishing()))
			return;

		if (indicator != null)
			indicator.dismiss();

		String message = "操作失败";
		if ((e != null) && (NetworkUtils.isNetworkException(e)))
		{
			CommonUtils.showToast(activity.mContext, activity.getString(R.string.network_exception));
		}
		else if ((e != null) && ((e instanceof ECloudResponseException)))
		{
			boolean showToast = true;
			int reason = ((ECloudResponseException)e).getReason();
			// Reasons 44 and 14 share one message, and 3 and 49 each have their own. Any other
			// reason opens the feedback dialog, titled for starring or unstarring.
			if (reason == 44 || reason == 14)
				message = "权限不足，操作中断";
			else if (reason == 3)
				message = "文件不存在";
			else if (reason == 49)
				message="批量操作失败";
			else
				showToast = false;
			
			if(showToast)
			{
				CommonUtils.showToast(activity.mContext, message);
			}
			else 
			{
				String title = (this.star ? "心标" : "取消心标") + "文件失败";
				String content = "服务器开小差了，"+(this.star ? "心标" : "取消心标") + "文件失败";
				CommonUtils.showFeedbackDialog(activity.mContext, title, content);
			}
		}else{
			CommonUtils.showToast(activity.mContext, "操作失败");
		}
	}


	public void onPostExecute(T o)
	{
		if (indicator != null)
			indicator.dismiss();
		// The refresh event is posted even when the activity is finishing, so the lists still
		// update.
		EventBus.getDefault().post(true, "refreshCloudList");
		boolean alive = (activity.mContext != null) && !activity.mContext.isFinishing();
		if (this.star)
		{
			if (alive)
				CommonUtils.showLoadingDialog(activity.mContext,
						"设置心标成功", 1);
			// Only starring is recorded as a user action; unstarring is not.
			CommonUtils.recordUserAction("starFile", null);
		}
		else if (alive) {
			CommonUtils.showLoadingDialog(activity.mContext,
					"取消心标成功", 1);
		}
	}

	public void onPreExecute()
	{
		// Reusing the same dialog keeps repeated calls from stacking dialogs.
		if (this.indicator == null)
		{
			this.indicator = new LoadingDialog(this.activity.mContext);
			this.indicator.setOnCancelListener(new IndicatorCancelListener(this));
		}
		this.indicator.show();
	}
}
