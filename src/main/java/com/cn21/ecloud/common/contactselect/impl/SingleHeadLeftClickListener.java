/*
 * Forwards a click to SingleContactSelectActivity's onHeadLeftClick once butterknife's
 * DebouncingOnClickListener base has let it through via doClick. The stored view injector is not
 * used in this class.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SingleHeadLeftClickListener extends DebouncingOnClickListener {
	final SingleContactSelectActivity$$ViewInjector viewInjector;
	final SingleContactSelectActivity target;

	SingleHeadLeftClickListener(
			SingleContactSelectActivity$$ViewInjector singleContactSelectActivity$$ViewInjector,
			SingleContactSelectActivity singleContactSelectActivity) {
		viewInjector = singleContactSelectActivity$$ViewInjector;
		target = singleContactSelectActivity;
	}

	@Override
	public void doClick(View view) {
		target.onHeadLeftClick();
	}
}
