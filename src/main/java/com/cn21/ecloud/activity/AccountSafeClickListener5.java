/*
 * Forwards each debounced click to the account-safety activity's onClick; the filtering of
 * repeated clicks comes from the ButterKnife DebouncingOnClickListener base class.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSafeClickListener5 extends DebouncingOnClickListener {
  final AccountSafeActivity$$ViewInjector injector;
  final AccountSafeActivity activity;

  AccountSafeClickListener5(AccountSafeActivity$$ViewInjector injector, AccountSafeActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.onClick(view);
  }
}
