/*
 * Debounced click handler for a dialog button. It opens the VIP page, dismisses the CustomDialog
 * it was given, and records an "openVIP" user action.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class BackupImagesActivityClosure extends DebouncedClickListener {

	final BackupImagesActivity activity;
	final CustomDialog dialog;
	
	BackupImagesActivityClosure(BackupImagesActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onNoMultiClick(View v) {
		// 跳转会员中心
		CommonUtils.openVipPage(activity);
		dialog.dismiss();
		
		// The logged action carries the source tag "AutoBackupVideo" and the account name read
		// from AppPreferences for this activity.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fromType", "AutoBackupVideo");
		params.put("account", AppPreferences.getUserName(this.activity));
		CommonUtils.recordUserAction("openVIP", params);
	}

}
