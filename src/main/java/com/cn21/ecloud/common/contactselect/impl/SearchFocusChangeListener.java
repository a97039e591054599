/*
 * Ties the activity's mSearchIcon to the search field's focus: its visibility is 8 while the field
 * is focused and 0 once focus is lost.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final ContactSelectActivity target;

	SearchFocusChangeListener(ContactSelectActivity contactSelectActivity) {
		target = contactSelectActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		View searchIcon = target.mSearchIcon;
		int i = hasFocus ? 8 : 0;
		searchIcon.setVisibility(i);
	}
}
