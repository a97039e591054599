/*
 * Reuses the order activity unchanged; closeActivity opens it to show the order success page.
 */
package com.cn21.ecloud.activity.webview;

import android.view.View;

public class WebViewSimpleActivity extends WebViewOrderActivity {

	@Override
	protected View createContentView() {
		return super.createContentView();
	}
}
