/*
 * Handles a click on an ad alert: it turns the ad's target URL into a web URL through UrlHelper,
 * opens WebViewYunYouActivity with that URL and the ad title as the loadUrl and title extras, then
 * records a clickAdAlert user action.
 */
package com.cn21.ecloud.api;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

final class AdAlertClickListener implements View.OnClickListener {
	final AdHelper.AdInfo ad;
	final BaseActivity activity;

	AdAlertClickListener(AdHelper.AdInfo ad, BaseActivity baseLayout) {
		this.ad = ad;
		this.activity = baseLayout;
	}

	@Override
	public void onClick(View v) {
		String webUrl = UrlHelper.buildWebUrl(ad.targetUrl);
		Intent intent = new Intent(activity, WebViewYunYouActivity.class);
		intent.putExtra("loadUrl", webUrl);
		intent.putExtra("title", ad.title);
		activity.startActivity(intent);
		CommonUtils.recordUserAction("clickAdAlert", null);
	}
}
