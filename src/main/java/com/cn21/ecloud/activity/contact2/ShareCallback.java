/*
 * Handles the ShareHelper outcome for one share option, reading file details from its FileSharer.
 * Errors show a message only for the CONTACT, MICRO_BLOG and PUBLICS options. A finish shows a
 * delayed success dialog for those same options, and for HOME it stores the guide version and
 * hides the guide board. Both paths record a "ShareFile" user action with the file id, media type,
 * cloud-photo flag, share-type label and result.
 */
package com.cn21.ecloud.activity.contact2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.analysis.bean.FamilyGuide;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.service.MessageConfigHolder;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.HashMap;
import java.util.Map;

class ShareCallback implements ShareHelper.ShareCallback{
	final SharedOptions shareOptions;
	final FileSharer fileSharer;

	ShareCallback(FileSharer fileSharer, SharedOptions shareOptions){
		this.fileSharer = fileSharer;
		this.shareOptions = shareOptions;
	}

	/**
	 * mediaType is added only when the shared item is a file: types 1 to 4 are kept and any other
	 * value becomes 0. Folders and a null file leave the key out. shareType stays null for options
	 * without a label here, such as CONTACT and HOME.
	 */
	private void logShareEvent(SharedOptions shareOptions, boolean isSuccess){
		Map<String, Object> data = new HashMap<>();
		data.put("fileId", fileSharer.fileId);
		if (this.fileSharer.file != null && this.fileSharer.file.isFile) {
			int fileType0 = FileUtils2.getFileType(this.fileSharer.file.nfile.name);

			if (fileType0 == 1 || fileType0 == 2 || fileType0 == 3 || fileType0 == 4) {
				data.put("mediaType", fileType0);
			} else {
				data.put("mediaType", 0);
			}
		}
		data.put("isCloudPhoto", this.fileSharer.isCloudPhoto);
		String shareType = null;

		if (shareOptions == SharedOptions.PRIVATE) {
			shareType = "PrivateShare";
		} else if (shareOptions == SharedOptions.PUBLICS) {
			shareType = "PublicShare";
		} else if (shareOptions == SharedOptions.WEIXIN) {
			shareType = "WechatShare";
		} else if (shareOptions == SharedOptions.WEIXIN_TL) {
			shareType = "WechatTLShare";
		} else if (shareOptions == SharedOptions.YIXIN) {
			shareType = "YixinShare";
		} else if (shareOptions == SharedOptions.YIXIN_TL) {
			shareType = "YixinTLShare";
		} else if (shareOptions == SharedOptions.MICRO_BLOG) {
			shareType = "MicroBlogShare";
		} else if (shareOptions == SharedOptions.QQ_FRIEND) {
			shareType = "QQShare";
		}

		data.put("shareType", shareType);
		data.put("result", isSuccess ? 1 : 0);
		CommonUtils.recordUserAction("ShareFile", data);
	}

	// share types whose result is shown to the user
	private boolean isToastShareType(SharedOptions shareOptions) {
		SharedOptions[] shareTypeChannels = {
				SharedOptions.CONTACT, SharedOptions.MICRO_BLOG,
				SharedOptions.PUBLICS
			};
		for(SharedOptions so : shareTypeChannels) {
			if (so == shareOptions) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only when the activity layout has both guide views. It shows the board and positions it
	 * over shareLayout only if result is true and the guide config is valid; otherwise it hides
	 * the board. With result true, shareLayout must be non-null for the listener to measure it.
	 */
	void updateFamilyGuide(LinearLayout shareLayout, boolean result){
		FrameLayout guide = (FrameLayout)fileSharer.activity.findViewById(R.id.family_guide_board);
		TextView guideTip = (TextView)fileSharer.activity.findViewById(R.id.family_guide_tip);
		if (guide != null && guideTip != null) {
			FamilyGuide guideObj = null;
			guideObj = MessageConfigHolder.getInstance().getFamilyGuide();
			if (result && guideObj != null && guideObj.isValid()) {
				guide.setVisibility(View.VISIBLE);
				guideTip.setText(guideObj.tips);
				guide.addOnLayoutChangeListener(new GuideLayoutListener(this, shareLayout, guide));
			} else {
				guide.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onError(Exception ex) {
		if (isToastShareType(shareOptions)) {
			String errorMessage = ShareHelper.errorMessage(fileSharer.activity, ex);
			// An unrecognised error gets a feedback dialog with fixed failure text, and a known
			// error is shown as a toast.
			if(CommonUtils.isUnknownError(errorMessage))
			{
				CommonUtils.showFeedbackDialog(fileSharer.activity, "分享文件失败", "服务器开小差了，分享文件失败");
			}
			else
			{
				CommonUtils.showToast(fileSharer.activity, errorMessage);
			}	
		}
		logShareEvent(shareOptions, false);
	}

	@Override
	public void onFinished(boolean result) {
		String sucs = "分享成功,链接已复制,可在“我的分享－发出的分享”中查看";
		if (shareOptions == SharedOptions.HOME) {
			sucs = "分享成功";
			FamilyGuide guideObj = MessageConfigHolder.getInstance().getFamilyGuide();
			if (guideObj != null && guideObj.isValid()) {
				// Records the current guide's version in preferences for the share screen.
				AppPreferences.setFamilyGuideVersionOnShareActivity(fileSharer.activity.getBaseContext(), guideObj.version);
			}
			// Passing false means this call always hides the guide board.
			updateFamilyGuide((LinearLayout) null, false);
		}

		if (isToastShareType(shareOptions)) {
			ResultDialog dlg = new ResultDialog(fileSharer.activity);
			dlg.setResult(true, sucs);
			// The dialog appears after 2300 ms.
			dlg.showDelayed(2300L);
			CommonUtils.shareTravelIfActive("100000712", fileSharer.activity.getApplicationContext(), shareOptions);
		}
		logShareEvent(shareOptions, true);
	}
}
