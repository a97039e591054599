package com.cn21.ecloud.api;

import android.app.Activity;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.File;

/**
 * Sharing a file's link to QQ. The QQ share SDK is not part of this build, so this is a plain
 * stand-in of that share service: no QQ client can be reached, every share ends in the callback's
 * onError, and no activity result belongs to it.
 */
public class QqShareHelper {
	private final Activity activity;
	private final ShareApi shareApi = new ShareApi();

	public QqShareHelper(Activity activity) {
		this.activity = activity;
	}

	/** The part that takes the results the QQ screens return to the activity. */
	public ShareApi getTencent() {
		return shareApi;
	}

	public ShareApi getShareApi() {
		return shareApi;
	}

	/**
	 * Shares the file's link with its name as title and the icon resource as picture; the
	 * callback learns that QQ is not available.
	 */
	public void share(Activity activity, File file, int iconResId, ShareHelper.ShareCallback callback) {
		if (callback != null) {
			callback.onError(new IllegalStateException("QQ sharing is not available"));
		}
	}

	/** Takes the activity results of the QQ screens; there are none without a QQ client. */
	public static class ShareApi {
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	}
}
