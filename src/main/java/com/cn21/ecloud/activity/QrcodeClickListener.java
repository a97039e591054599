/*
 * Click handler for the QR-code share screen. The header's left area closes the screen, and the
 * retry area reloads the share using the activity's current fileId; other views are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class QrcodeClickListener implements View.OnClickListener {

	final ShareFileQrcodeActivity qrcodeActivity;

	QrcodeClickListener(ShareFileQrcodeActivity qrcodeActivity) {
		this.qrcodeActivity = qrcodeActivity;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId){
			case R.id.head_left_rlyt:
				qrcodeActivity.finish();
				break;
			case R.id.retry_llyt:
				qrcodeActivity.loadShareFile(qrcodeActivity.fileId);
				break;
		}

	}

}
