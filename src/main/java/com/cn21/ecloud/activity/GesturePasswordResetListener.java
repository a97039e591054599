/*
 * On click, marks the gesture screen as cancellable and opens its locked dialog, which asks
 * whether to log in again with the account password.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class GesturePasswordResetListener implements View.OnClickListener {
    final SetGesturePasswordActivity activity;

    GesturePasswordResetListener(SetGesturePasswordActivity setGesturePasswordActivity) {
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.canCancel = true;
        this.activity.showLockedDialog("是否使用账号密码重新登录?");
    }
}
