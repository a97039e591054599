/*
 * Forwards any click on its view to the account-safety activity's logout method, whichever view
 * fired it.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class AccountSafeClickListener4 implements View.OnClickListener {

    final AccountSafeActivity activity;

    AccountSafeClickListener4(AccountSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logout();
    }
}
