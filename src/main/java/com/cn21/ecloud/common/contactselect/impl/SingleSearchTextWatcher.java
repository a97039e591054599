/*
 * Single-select search watcher. Each text change cuts the input to 11 characters unless
 * isReadLocal is set and keeps the cursor within the new text. It then sets the keyword on the
 * contactManager and rebuilds the list through setupContactList.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class SingleSearchTextWatcher implements TextWatcher {
	final SingleContactSelectActivity target;

	SingleSearchTextWatcher(SingleContactSelectActivity singleContactSelectActivity) {
		target = singleContactSelectActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String input = target.mSearchEdit.getText().toString();

		if (!target.isReadLocal && input.length() > 11) {
			int selectionEnd = Selection.getSelectionEnd(target.mSearchEdit
					.getText());
			input = input.substring(0, 11);
			// setText reenters this watcher with 11 characters, so the nested call sets the
			// keyword and rebuilds the list before this call does both again.
			target.mSearchEdit.setText(input);
			Editable editable = target.mSearchEdit.getText();
			int len = editable.length();
			// A cursor past the cut moves to the end; e.g. a cursor at 12 becomes 11.
			if (selectionEnd > len) {
				selectionEnd = editable.length();
			}
			Selection.setSelection(editable, selectionEnd);
		}

		target.contactManager.setKeyword(input);
		target.setupContactList();
	}
}
