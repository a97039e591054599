/*
 * Enables the confirm button in white only when phoneValid is set and the code field holds exactly
 * six characters, and otherwise disables it in grey. Any edit also hides the error hint.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PwdTextWatcher implements TextWatcher {

	final BindSafePhoneActivity activity;
	
	PwdTextWatcher(BindSafePhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//文字改变时清除已有错误信息
		activity.errorHintView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		// For example, five or seven characters leave the button disabled, and so does a
		// six-character code typed while phoneValid is false.
		if (activity.phoneValid && s.length() == 6) {
			activity.confirmButton.setEnabled(true);
			activity.confirmButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.confirmButton.setTextColor(Color.parseColor("#cccccc"));
			activity.confirmButton.setEnabled(false);
		}
	}
}
