/*
 * When the editor reports action id 6, this checks the field's text as a phone number and shows a
 * toast asking for a correct number if the check fails.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
	final ContactSelectActivity target;

	PhoneEditorActionListener(ContactSelectActivity contactSelectActivity) {
		target = contactSelectActivity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == 6) {
			if (!CommonUtils.isValidPhoneNumber(view.getText().toString()))
				CommonUtils.showToast(
						ApplicationEx.app, "请输入正确的手机号码");
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
