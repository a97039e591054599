/*
 * Passes each click that gets through the debouncing in Butter Knife's DebouncingOnClickListener
 * base class straight to AccountSafeActivity.onClick, with the same view.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSafeClickListener extends DebouncingOnClickListener {

	final AccountSafeActivity$$ViewInjector injector;
	final AccountSafeActivity activity;
	
	AccountSafeClickListener(AccountSafeActivity$$ViewInjector injector, AccountSafeActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}
	
	@Override
	public void doClick(View v) {
		activity.onClick(v);
	}

}
