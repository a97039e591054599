/*
 * Click handler for the debug settings screen: the header's left area goes back, and the debug
 * button flips AppConfig's debug flag.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig;

class SettingDebugClickListener implements View.OnClickListener{

	final SettingDebugActivity debugActivity;

	SettingDebugClickListener(SettingDebugActivity settingDebugActivity){
		this.debugActivity = settingDebugActivity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.head_left_rlyt://返回功能
				debugActivity.onBackPressed();
				break;
			case R.id.debug_mode_btn://debug模式
				AppConfig.setDebug(!AppConfig.isDebug());
				// The flag is read back after it is set, so the button shows the open drawable
				// when debug is now on and the closed drawable when it is off.
				debugActivity.debugModeBtn.setBackgroundResource(AppConfig.isDebug() ?
						R.drawable.instruction_backup_btn_open :
						R.drawable.instruction_backup_btn_close);
				break;
		}
	}
}
