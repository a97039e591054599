/*
 * Runnable that makes the activity's search field focusable, including in touch mode, and requests
 * focus for it. It then asks the input method manager to show the soft keyboard for that field.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final ContactSelectActivity target;

	ShowKeyboardRunnable(ContactSelectActivity contactSelectActivity) {
		target = contactSelectActivity;
	}

	@Override
	public void run() {
		target.mSearchEdit.setFocusable(true);
		target.mSearchEdit.setFocusableInTouchMode(true);
		target.mSearchEdit.requestFocus();
		((InputMethodManager) target.getSystemService("input_method"))
				.showSoftInput(target.mSearchEdit, 0);
	}
}
