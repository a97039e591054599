/*
 * Debounced handler for the forgot-pattern action. After five or more wrong attempts, or when
 * canCancel is set, it logs out, opens the account login screen flagged isFromSetting, clears the
 * stored gesture password, disables the gesture lock and finishes. Otherwise it only closes the
 * bottom popup menu, if one is shown, and sets canFinish.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.login.AccountLoginActivity;
import com.cn21.ecloud.api.LogoutManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class GesturePatternForgotListener extends DebouncedClickListener {
    final SetGesturePasswordActivity activity;

    GesturePatternForgotListener(SetGesturePasswordActivity setGesturePasswordActivity) {
        super();
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onNoMultiClick(View view) {
        // The test is >= rather than == 5, so attempts past the fifth still take the logout path.
        if (this.activity.errorCount >= 5 || this.activity.canCancel) {
            new LogoutManager().logout(this.activity);
            Intent intent = new Intent(this.activity.activity, AccountLoginActivity.class);
            intent.putExtra("isFromSetting", true);
            this.activity.startActivity(intent);
            AppPreferences.setGesturePassword(this.activity.activity, "");
            AppPreferences.setEnableGesture(this.activity.activity.getApplicationContext(), false);
            this.activity.activity.finish();
            return;
        }
        // The field is nulled after dismissing, so a second pass finds no menu and skips this
        // block.
        if (this.activity.mBottomPopupMenu != null) {
            this.activity.mBottomPopupMenu.dismiss();
            this.activity.mBottomPopupMenu = null;
            this.activity.bottomText.setVisibility(View.INVISIBLE);
        }
        this.activity.canFinish = true;
    }
}
