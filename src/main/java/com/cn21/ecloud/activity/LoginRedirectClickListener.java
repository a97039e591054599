/*
 * A debounced click handler that opens AccountLoginActivity from the main page. It then dismisses
 * the re-login dialog and finishes MainPageActivity.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class LoginRedirectClickListener extends DebouncedClickListener {
    final MainPageActivity mainPageActivity;

    LoginRedirectClickListener(MainPageActivity mainPageActivity) {
        this.mainPageActivity = mainPageActivity;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent intent = new Intent(this.mainPageActivity, AccountLoginActivity.class);
        this.mainPageActivity.startActivity(intent);
        // The dialog is dismissed before finish(), so it is not left showing on an activity that
        // is going away.
        this.mainPageActivity.reLoginDialog.dismiss();
        this.mainPageActivity.finish();
    }
}
