/*
 * Forwards clicks on a view bound through the view injector to the account-safety activity's
 * onClick, with the butterknife base class dropping clicks that come too close together.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivityClickListener extends DebouncingOnClickListener {
    final AccountSafeActivity$$ViewInjector injector;
    final AccountSafeActivity accountSafeActivity;

    ActivityClickListener(AccountSafeActivity$$ViewInjector accountsafeactivity_viewinjector, AccountSafeActivity accountsafeactivity) {
        injector = accountsafeactivity_viewinjector;
        accountSafeActivity = accountsafeactivity;
    }

    @Override
    public void doClick(View view)
    {
        accountSafeActivity.onClick(view);
    }
}
