/*
 * Link in the family-share dialog that opens the family-sharing introduction page in the in-app
 * web view.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;

class FamilyShareIntroClickListener extends DebouncedClickListener {

	final ShareWindowActivity.FamilyShareDialog dialog;

	FamilyShareIntroClickListener(ShareWindowActivity.FamilyShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View view) {
		String url = UrlHelper.buildWebUrl("https://family.example/intro.html");
		// The intent is built from the dialog's context but started from the share activity, with
		// the page address and title passed as the loadUrl and title extras.
		Intent intent = new Intent(dialog.mContext, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", url);
		intent.putExtra("title", "家庭共享介绍");
		dialog.shareActivity.startActivity(intent);
	}

}
