/*
 * Focus listener for the single-select search field whose callback does nothing, so focus changes
 * have no effect here.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

class SingleSearchFocusListener implements View.OnFocusChangeListener {
	final SingleContactSelectActivity target;

	SingleSearchFocusListener(SingleContactSelectActivity singleContactSelectActivity) {
		target = singleContactSelectActivity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

	}
}
