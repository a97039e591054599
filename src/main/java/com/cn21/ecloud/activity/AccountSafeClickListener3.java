/*
 * Forwards a click on a view bound by the butterknife injector to AccountSafeActivity.onClick,
 * through the doClick callback of the butterknife debouncing base class.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSafeClickListener3 extends DebouncingOnClickListener {

    final AccountSafeActivity$$ViewInjector injector;
    final AccountSafeActivity activity;

    AccountSafeClickListener3(AccountSafeActivity$$ViewInjector injector, AccountSafeActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The view is passed through unchanged, so the activity's onClick decides the action by
        // its id.
        activity.onClick(v);
    }
}
