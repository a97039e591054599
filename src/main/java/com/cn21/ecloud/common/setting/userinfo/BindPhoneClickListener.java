/*
 * Validates the bind form before handing it to the activity. The get-code button needs a valid
 * phone number, and the confirm button needs a valid number and a non-empty code; either failure
 * shows a long toast instead. Both back ids close the screen.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

class BindPhoneClickListener implements View.OnClickListener {
	
	final BindSafePhoneActivity activity;
	
	BindPhoneClickListener(BindSafePhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safetyzoom_pwdget:
			String phoneStr = activity.phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneStr) || !CommonUtils.isValidPhoneNumber(phoneStr)) {
				Toast.makeText(activity, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
			} else {
				activity.sendVerifyCode(phoneStr);
			}
			break;
		case R.id.confirm_btn:
			final String phoneStr2 = activity.phoneEdit.getText().toString();
			final String pwdStr = activity.pwdEdit.getText().toString();
			// Here the code is only checked for being non-empty; the six-character rule lives in
			// PwdTextWatcher.
			if (TextUtils.isEmpty(phoneStr2) || !CommonUtils.isValidPhoneNumber(phoneStr2) || TextUtils.isEmpty(pwdStr)) {
				Toast.makeText(activity, "请输入完整信息！", Toast.LENGTH_LONG).show();
			} else {
				activity.bindPhone(phoneStr2,pwdStr);
			}
			break;
		case R.id.head_left:
		case R.id.head_left_rlyt:
			activity.finish();
			break;
		}		
	}
}
