/*
 * Watches the verification code field on the safe-phone update screen, toggling the confirm button
 * and hiding the error hint after every edit.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SafePhoneTextWatcher implements TextWatcher {
	final UpdateSafePhoneActivity activity;
	
	SafePhoneTextWatcher(UpdateSafePhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// the confirm button is only enabled for a 4-character verification code
		if (s.length() == 4) {
			activity.confirmButton.setEnabled(true);
			activity.confirmButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			activity.confirmButton.setTextColor(Color.parseColor("#cccccc"));
			activity.confirmButton.setEnabled(false);
		}
		
		// INVISIBLE rather than GONE keeps the hint's space in the layout, so the screen does not
		// shift when an error is shown again.
		activity.errorHintView.setVisibility(View.INVISIBLE);
	}

}
