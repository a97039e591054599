/*
 * Looks up a playback address for one quality mode in doInBackground, then in onPostExecute either
 * starts playback with it or shows a retry dialog. resolveUrl reuses an address already cached on
 * the activity's video bean. Otherwise it calls fetchUrl, which asks the family service or the
 * platform service depending on isHomeSpace. showResult writes the address back into the matching
 * bean field before calling goToPlay, so a later run for the same mode skips the request. An
 * exception caught while fetching is kept in a field and is reported with the stats collector only
 * when the result is null.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

class CancelTimerBuilder extends BaseAsyncTask {
	final TransparentActivity activity;
	/**
	 * 1, 2 or 3 selects the normal, hdmi or original address slot of the video bean; any other
	 * value yields a null address and so the failure dialog.
	 */
	final int urlMode;
	/**
	 * Set by fetchUrl when a service call throws and read by showResult; it stays null when a
	 * service simply returns no address.
	 */
	private Exception exception = null;

	CancelTimerBuilder(TransparentActivity transparentActivity, BaseActivity baseActivity, int urlMode) {
		super(baseActivity);
		this.activity = transparentActivity;
		this.urlMode = urlMode;
	}

	private String fetchUrl(long fileId, int mode)
	{
		String downloadUrl = null;
		if (this.activity.isHomeSpace) {
			try {
				initFamilyService();
				long userId = FamilyService2.getInstance().getUserId();
				downloadUrl = this.mFamilyService.getFileDownloadUrl(userId, fileId);
				if (downloadUrl == null)
					return downloadUrl;
			} catch (Exception e) {
				CommonUtils.logException(e);
				this.exception = e;
			}
		}
		else {
			try {
				initDefaultPlatformService();
				mPlatformService.setLogger(activity.statsCollector);
				// The mode number is sent as the quality argument, and a non-null answer is
				// resolved through TransparentActivity.resolveRedirectUrl; a null answer leaves
				// downloadUrl null.
				String redirectUrl = mPlatformService.getVideoUrl(fileId, 
						activity.videoBean.playFile.downloadType, 
						activity.videoBean.playFile.shareId, 
						activity.videoBean.playFile.groupSpaceId, 
						Long.valueOf(mode));
				if (redirectUrl != null)
					downloadUrl = TransparentActivity.resolveRedirectUrl(redirectUrl);
			} catch(Exception e) {
				CommonUtils.logException(e);
				this.exception = e;
			}
		}
		return downloadUrl;
	}
	
	protected void showResult(String normalUrl)
	{
		// Nothing happens when the activity is finishing, so no dialog is built on a closing
		// window.
		if (!this.activity.isFinishing()) {
			this.activity.loadingView.setVisibility(View.GONE);
			if (normalUrl != null) {
				if (this.urlMode == 1)
				{
					Logger2.i("TransparentActivity", "onPostExecute--normalURl is " + normalUrl);
					this.activity.videoBean.normalUrl = normalUrl;
				} else if (this.urlMode == 2) {
					Logger2.i("TransparentActivity", "onPostExecute--hdmiURl is " + normalUrl);
					this.activity.videoBean.hdmiUrl = normalUrl;
				} else if (this.urlMode == 3) {
					Logger2.i("TransparentActivity", "onPostExecute--originalUrl is " + normalUrl);
					this.activity.videoBean.originalUrl = normalUrl;
				}
				this.activity.goToPlay(this.activity.videoBean);
			} else {
				CollectorLog.harvest(this.activity.statsCollector, this.exception);
				// The old collector has just been harvested, so a fresh one replaces it for the
				// next attempt.
				this.activity.statsCollector = CollectorLog.createCollector(3);
				this.activity.confirmDialog = new ConfirmDialog(this.activity);
				this.activity.confirmDialog.setContent(null, "获取播放地址失败", null);
				this.activity.confirmDialog.setTextColor(Color.parseColor("#000000"));
				this.activity.confirmDialog.setTitleColor(Color.parseColor("#000000"));
				// The three listeners keep this task to reach the activity and its confirmDialog
				// field, which two of them dismiss.
				this.activity.confirmDialog.setCancelButton("返回", new BackClickListener(this));
				this.activity.confirmDialog.setConfirmButton("重新试试", new RetryClickListener(this));
				this.activity.confirmDialog.setOnCancelListener(new CancelListener(this));
				this.activity.confirmDialog.show();
				this.activity.reportPlayVideo();
				CommonUtils.trackEvent("video_play_error_get_url", null);
				CommonUtils.trackEvent("video_play", null);
			}
		}
	}
	@Override
	protected void onPostExecute(Object result) {
		this.showResult((String)result);
	}
	@Override
	protected void onPreExecute() {
		this.activity.loadingView.setVisibility(View.VISIBLE);
	}
	
	protected String resolveUrl(Object... params)
	{
		String url;
		// params[0] must be the file id as a Long; unboxing throws on null.
		long fileId = (Long) params[0];
		if (this.urlMode == 1)
		{
			Logger2.i("TransparentActivity", "获取流畅模式播放地址");
			// Example: with urlMode 1 and normalUrl already set, that value is returned without
			// any request, and showResult stores it back unchanged before playing.
			if (!TextUtils.isEmpty(this.activity.videoBean.normalUrl))
			{
				Logger2.i("TransparentActivity", "地址存在！");
				url = this.activity.videoBean.normalUrl;
			} else {
				url = fetchUrl(fileId, 1);
			}
		} 
		else if (this.urlMode == 2)
		{
			Logger2.i("TransparentActivity", "获取高清模式播放地址");
			if (!TextUtils.isEmpty(this.activity.videoBean.hdmiUrl))
			{
				Logger2.i("TransparentActivity", "地址存在！");
				url = this.activity.videoBean.hdmiUrl;
			} else {
				url = fetchUrl(fileId, 2);
			}
		} else if (this.urlMode == 3)
		{
			Logger2.i("TransparentActivity", "获取原画模式播放地址");
			if (!TextUtils.isEmpty(this.activity.videoBean.originalUrl))
			{
				Logger2.i("TransparentActivity", "地址存在！");
				url = this.activity.videoBean.originalUrl;
			} else {
				url = fetchUrl(fileId, 3);
			}
		} else {
			url  = null;
		}
		return url;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.resolveUrl(params);
	}
}
