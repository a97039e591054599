/*
 * Entry point for links from other apps. It reads the "location" value from the launching URI. It
 * opens the web activity when that value is "yunyou" and StartActivity otherwise, and finishes
 * right away in both cases.
 */
package com.cn21.ecloud.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.api.UrlHelper;

/**
 * 
 * @ClassName: FromThirdAppActivity
 * @Description: 用于从外部启动活动页
 *
 */
public class FromThirdAppActivity extends BaseActivity {
	// 外部链接中 location 参数的值
	private String partner;
	private Uri uri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uri = getIntent().getData();
		if (uri != null) {
			partner = parseLocationParam(uri.toString());
		}
		// A missing URI leaves partner null, which takes the StartActivity branch.
		if ("yunyou".equals(partner)) {
			openYunYouPage();
		} else
			startActivity(new Intent(FromThirdAppActivity.this, StartActivity.class));
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private String parseLocationParam(String uri2) {
		if (!TextUtils.isEmpty(uri2) && uri2.contains("location")) {
			String temp_location = uri2.substring(uri2.lastIndexOf("location=") + "location=".length(), uri2.length());
			if (!TextUtils.isEmpty(temp_location)) {
				if (temp_location.indexOf("&") == -1) {
					return temp_location;
				} else {
					return temp_location.substring(0, temp_location.indexOf("&"));
				}
			}
		}
		return null;
	}

	private void openYunYouPage() {
		String openUrl = getResources().getString(R.string.yunyou_load_url);
		// The resource URL goes through UrlHelper.buildWebUrl before it is passed as the "loadUrl"
		// extra.
		openUrl = UrlHelper.buildWebUrl(openUrl);
		Intent inten = new Intent(FromThirdAppActivity.this, WebViewYunYouActivity.class);
		inten.putExtra("loadUrl", openUrl);
		inten.putExtra("title", getString(R.string.huodong));
		startActivity(inten);

	}

}
