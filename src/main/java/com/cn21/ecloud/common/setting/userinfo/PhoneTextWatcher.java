/*
 * Revalidates the whole phone field after every edit and stores the outcome in the activity's
 * phoneValid for PwdTextWatcher. A valid number enables the get-code button in white text;
 * anything else disables it in the hint color. Any edit also hides the error hint.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

class PhoneTextWatcher implements TextWatcher {
	
	final BindSafePhoneActivity activity;
	
	PhoneTextWatcher(BindSafePhoneActivity act) {
		activity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//文字改变时清除已有错误信息
		activity.errorHintView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int end,
			int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String phoneStr = s.toString();
		// Only the get-code button follows this check; PwdTextWatcher recomputes the confirm
		// button when the code text changes.
		if (CommonUtils.isValidPhoneNumber(phoneStr)) {
			activity.phoneValid = true;
			activity.pwdGetButton.setEnabled(true);
			activity.pwdGetButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.phoneValid = false;
			activity.pwdGetButton.setEnabled(false);
			activity.pwdGetButton.setTextColor(activity.getResources().getColor(R.color.button_hint));
		}
	}
}
