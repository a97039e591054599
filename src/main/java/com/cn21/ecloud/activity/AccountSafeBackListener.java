/*
 * Sends a view click to the owning AccountSafeActivity's onBackPressed, so the clicked view acts
 * like the back key.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class AccountSafeBackListener
	implements View.OnClickListener {
	final AccountSafeActivity activity;

	AccountSafeBackListener(AccountSafeActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.onBackPressed();
	}
}
