/*
 * Butter Knife click listener for AccountSafeActivity views: each click that passes the base
 * class's debouncing is forwarded unchanged to the activity's onClick.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSafeClickListener2 extends DebouncingOnClickListener {
    final AccountSafeActivity activity;
    final AccountSafeActivity$$ViewInjector injector;

    AccountSafeClickListener2(AccountSafeActivity$$ViewInjector accountSafeActivity$$ViewInjector, AccountSafeActivity accountSafeActivity) {
        this.injector = accountSafeActivity$$ViewInjector;
        this.activity = accountSafeActivity;
    }

    /**
     * Butter Knife calls doClick instead of onClick once its debounce check lets the click
     * through.
     */
    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
