/*
 * Turns the outcome of one share attempt on a given SharedOptions channel into feedback for the
 * user, and always reports it back through activity.onShareResult. Messages and dialogs appear
 * only when the activity's isNonTargetOption accepts the channel.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.FamilyGuide;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.service.MessageConfigHolder;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

class ShareResultCallback implements ShareHelper.ShareCallback {

	final ShareWindowActivity activity;
	final SharedOptions options;

	ShareResultCallback(ShareWindowActivity activity, SharedOptions options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onError(Exception e) {
		if (activity.isNonTargetOption(options)) {
			String message = ShareHelper.errorMessage(activity, e);
			if (CommonUtils.isUnknownError(message)) {
				CommonUtils.showFeedbackDialog(activity, "分享文件失败", "服务器开小差了，分享文件失败");
			} else {
				CommonUtils.showToast(activity, message);
			}
		}

		// Reported even when no message was shown, so the activity always learns of the failure.
		activity.onShareResult(options, false);
	}

	@Override
	public void onFinished(boolean isPublic) {
		String message = "分享成功,链接已复制,可在“我的分享－发出的分享”中查看";
		// Sharing to HOME uses a shorter message, records a valid family-guide version as already
		// shown on this screen, and asks the activity to show the guide.
		if (options == SharedOptions.HOME) {
			message = "分享成功";
			FamilyGuide fg = MessageConfigHolder.getInstance().getFamilyGuide();
			if (fg != null && fg.isValid()) {
				AppPreferences.setFamilyGuideVersionOnShareActivity(activity.getBaseContext(), fg.version);
			}
			activity.showFamilyGuide(null, false);
		}

		if (activity.isNonTargetOption(options)) {
			ResultDialog dlg = new ResultDialog(activity);
			dlg.setResult(true, message);
			// The result dialog closes itself after 2300 ms.
			dlg.showAutoDismiss(2300L);
			CommonUtils.shareTravelIfActive("100000712", activity.getApplicationContext(), options);
		}

		activity.onShareResult(options, true);
	}

}
