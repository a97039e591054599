package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Opens the family-share introduction page in a web view from the share window's guide dialog.
 */
class FamilyIntroduceClickListener extends DebouncedClickListener {

	final ShareWindowActivity.FamilyShareGuideDialog dialog;

	FamilyIntroduceClickListener(ShareWindowActivity.FamilyShareGuideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View v) {
		// 家庭共享介绍页
		String pageURL = UrlHelper.buildWebUrl("https://help.example/intro.html");
		Intent intent = new Intent(dialog.shareActivity, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", pageURL);
		intent.putExtra("title", "家庭共享介绍");
		dialog.shareActivity.startActivity(intent);
	}
}
