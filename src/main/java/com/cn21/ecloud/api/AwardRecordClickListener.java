/*
 * Opens the prize-list page from the sign-in success dialog. On click it wraps the result's
 * prizeListUrl with the session parameters, starts the in-app web view with that address and a
 * fixed title, then closes the dialog.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.UserSignResult;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.CustomDialog;

final class AwardRecordClickListener implements View.OnClickListener {
	final UserSignResult result;
	final BaseActivity activity;
	final CustomDialog dialog;

	AwardRecordClickListener(UserSignResult result,BaseActivity activity,CustomDialog dialog){
		this.result = result;
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// With no personal session the prize-list address is used as is; otherwise it becomes the
		// redirect target of a login address.
		String raffleUrl = UrlHelper.buildWebUrl(result.prizeListUrl);
		Intent intent = new Intent(activity, WebViewYunYouActivity.class);
		intent.putExtra("loadUrl", raffleUrl);
		intent.putExtra("title", "我的奖品");
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
