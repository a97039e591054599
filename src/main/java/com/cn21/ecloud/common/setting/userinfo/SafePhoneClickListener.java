/*
 * Routes clicks on the safe-phone update screen: requesting a verification code, going back,
 * confirming the typed code, and opening the page for when no code arrives. Both the code request
 * and the confirm step first require the activity's safePhone to be a valid phone number.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

class SafePhoneClickListener implements View.OnClickListener {
	final UpdateSafePhoneActivity activity;
	
	SafePhoneClickListener(UpdateSafePhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String pwd;
		
		switch (v.getId()) {
		case R.id.safetyzoom_pwdget:
			if ("".equals(activity.safePhone) || !CommonUtils.isValidPhoneNumber(activity.safePhone)) {
				CommonUtils.showToast(activity, "请输入正确的手机号码");
			} else {
				activity.sendVerifyCode(activity.safePhone);
			}
			break;
		case R.id.head_left:
		case R.id.head_left_rlyt:
			activity.onBackPressed();
			break;
		case R.id.confirm_btn:
			pwd = activity.pwdEdit.getText().toString();
			
			// Confirm also needs a non-empty code; if any check fails, one toast is shown and no
			// request is made.
			if (TextUtils.isEmpty(activity.safePhone) || !CommonUtils.isValidPhoneNumber(activity.safePhone) || TextUtils.isEmpty(pwd)) {
				CommonUtils.showToast(activity, "请输入完整信息");
			} else {
				activity.verifyCode(pwd);
			}
			break;
		case R.id.unable_get_verification_code_tv:
			activity.openRemoveMobilePage();
			break;
		default:
			break;
		}
	}
	
}
