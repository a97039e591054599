/*
 * Forwards a click to ContactSelectActivity's onHeadLeftClick once butterknife's
 * DebouncingOnClickListener base has let it through via doClick. The stored view injector is not
 * used in this class.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HeadLeftClickListener extends DebouncingOnClickListener {
	final ContactSelectActivity$$ViewInjector viewInjector;
	final ContactSelectActivity target;

	HeadLeftClickListener(
			ContactSelectActivity$$ViewInjector contactSelectActivity$$ViewInjector,
			ContactSelectActivity contactSelectActivity) {
		viewInjector = contactSelectActivity$$ViewInjector;
		target = contactSelectActivity;
	}

	@Override
	public void doClick(View view) {
		target.onHeadLeftClick();
	}
}
