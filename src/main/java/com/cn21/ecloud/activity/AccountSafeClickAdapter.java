/*
 * Forwards each click to AccountSafeActivity.onClick; because it extends
 * DebouncingOnClickListener, the library filters rapid repeat taps before doClick is reached.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSafeClickAdapter extends DebouncingOnClickListener {
    final AccountSafeActivity$$ViewInjector injector;
    final AccountSafeActivity activity;

    AccountSafeClickAdapter(AccountSafeActivity$$ViewInjector injector, AccountSafeActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
