/*
 * Share-panel button for sending to phone contacts, gated on permission to read contacts.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;

class ShareToContactClickListener extends DebouncedClickListener {

	final ShareWindowActivity.SharePagerAdapter dialogHolder;

	ShareToContactClickListener(ShareWindowActivity.SharePagerAdapter dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public void onNoMultiClick(View view) {
		//联系人权限检查
		if (!PermissionUtils.hasPermission(dialogHolder.activity, Manifest.permission.READ_CONTACTS))
			ActivityCompat.requestPermissions(dialogHolder.activity, BaseActivity.mContactsPermission, 67);
		else {
			// This line is reached only when permission is already granted. Otherwise the request
			// with code 67 goes back to the activity's permission callback, and on that tap no
			// share starts and no event is tracked.
			dialogHolder.activity.shareToContacts(true, null);
			CommonUtils.trackEvent("share_to_contact", null);
		}
	}

}
