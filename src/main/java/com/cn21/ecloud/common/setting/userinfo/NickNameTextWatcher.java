/*
 * Keeps the nickname field within ten characters, enables the title bar's right item only while
 * the field has text, and updates the count label after each edit.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cn21.ecloud.utils.CommonUtils;

class NickNameTextWatcher implements TextWatcher {
	final UpdateNickNameActivity activity;
	/**
	 * Its length drives the counter; after a truncation it holds the activity's truncatedName
	 * rather than the raw input.
	 */
	private CharSequence lastText;

	NickNameTextWatcher(UpdateNickNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: typing an 11th character calls setNameWithLimit with limit 10; if that throws,
		// the exception is logged and lastText keeps the text recorded in onTextChanged.
		if (s.toString().length() > 10) {
			try {
				activity.setNameWithLimit(s.toString(), 10);
				lastText = activity.truncatedName;
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		} else {
			lastText = s;
			activity.truncatedName = s.toString();
		}
		
		if (TextUtils.isEmpty(s.toString())) {
			activity.titleBar.rightText.setEnabled(false);
			activity.titleBar.rightText.setTextColor(Color.parseColor("#999999"));
		} else {
			activity.titleBar.rightText.setEnabled(true);
			activity.titleBar.rightText.setTextColor(Color.parseColor("#3b8fe5"));
		}
		
		activity.countTv.setText(String.valueOf(lastText.length()) + "/" + 10);
	}

}
