/*
 * Closes the scanner once the CtAuth QR-code login flow calls back, whatever the JSON result
 * contains.
 */
package com.cn21.ecloud.zxing.activity;

import cn.com.chinatelecom.account.lib.auth.CtListener;

import org.json.JSONObject;

class CtLoginListener implements CtListener {
	final CaptureActivity activity;

	CtLoginListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(JSONObject resultObj) {
		activity.finish();
	}
}
