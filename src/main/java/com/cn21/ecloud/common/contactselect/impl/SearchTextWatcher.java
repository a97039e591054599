/*
 * Drives the multi-select search as the text changes. Input is cut to 11 characters unless
 * isReadLocal is set and becomes the data source keyword. Contacts are reloaded once exactly 11
 * characters form a valid phone number, and a non-empty result list is cleared when fewer remain.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
	final ContactSelectActivity target;

	SearchTextWatcher(ContactSelectActivity contactSelectActivity) {
		target = contactSelectActivity;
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
		int len = input.length();
		// Input is cut to 11 characters (a phone number) unless long input is allowed
		if (!target.isReadLocal && input.length() > 11) {
			int selectionEnd = Selection.getSelectionEnd(target.mSearchEdit
					.getText());
			input = input.substring(0, 11);
			// setText fires this watcher again with the 11-character text, which passes through
			// uncut before this call resumes.
			target.mSearchEdit.setText(input);
			Editable editable = target.mSearchEdit.getText();
			len = editable.length();
			int position;
			// The cursor stays where it was unless it lay past the cut; e.g. 12 characters with
			// the cursor at 12 leave it at 11.
			if (selectionEnd > len) {
				position = editable.length();
			} else {
				position = selectionEnd;
			}
			Selection.setSelection(editable, position);
		}

		target.dataSource.setKeyword(input);
		// Input longer than 11 characters, possible only with isReadLocal set, changes only the
		// keyword.
		if (len == 11) {
			if (CommonUtils.isValidPhoneNumber(input)) {
				target.loadContacts();
			}
		} else if (len < 11) {
			if (target.mListView.getAdapter().getCount() > 0) {
				target.contactWorker
						.updateContacts(new ArrayList<>());
				target.adapter.notifyDataSetChanged();
			}
		}
	}
}
