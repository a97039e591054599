/*
 * Runnable that puts focus in the contact search box and opens the soft keyboard for it.
 */
package com.cn21.ecloud.activity;

import android.view.inputmethod.InputMethodManager;

class SoftInputRunnable implements Runnable {

	final ShareToContactActivity activity;

	SoftInputRunnable(ShareToContactActivity shareToContactActivity) {
		activity = shareToContactActivity;
	}

	@Override
	public void run() {
		InputMethodManager inputmethodmanager;
		// Both focusable flags come first because requestFocus has no effect on a view that cannot
		// take focus.
		activity.mSearchEdit.setFocusable(true);
		activity.mSearchEdit.setFocusableInTouchMode(true);
		activity.mSearchEdit.requestFocus();
		inputmethodmanager = (InputMethodManager) activity.getSystemService("input_method");
		inputmethodmanager.showSoftInput(activity.mSearchEdit, 0);
		return;
	}
}
