/*
 * Opens the raffle page from the sign-in success dialog. It tags the button's address with whether
 * album auto-backup is on, wraps it with the session parameters, launches the web view and closes
 * the dialog.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.UserSignResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.ui.widget.CustomDialog;

final class RaffleClickListener implements View.OnClickListener {
	final UserSignResult result;
	final BaseActivity activity;
	final CustomDialog dialog;

	RaffleClickListener(UserSignResult result,BaseActivity activity,CustomDialog dialog){
		this.result = result;
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// True only when both general auto-backup and image auto-backup are enabled.
		boolean isAlbumOpen = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
		//相册自动备份开启为1，否则为0
		String param = UrlHelper.appendParam(result.buttonUrl, "albumBackupOpened", String.valueOf(isAlbumOpen ? 1:0));
		// When a session exists, the parameter just added ends up inside the encoded redirect
		// address.
		String raffleUrl = UrlHelper.buildWebUrl(param);
		Intent intent = new Intent(activity, WebViewYunYouActivity.class);
		intent.putExtra("loadUrl", raffleUrl);
		intent.putExtra("title", "抽奖啦");
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
