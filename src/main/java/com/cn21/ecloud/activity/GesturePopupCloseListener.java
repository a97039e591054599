/*
 * Close button handler. When canCancel is set, it only dismisses and clears confirmDialog, if one
 * exists, and keeps the screen open. Otherwise it sets canFinish and finishes the activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;

class GesturePopupCloseListener implements View.OnClickListener {
    final SetGesturePasswordActivity activity;

    GesturePopupCloseListener(SetGesturePasswordActivity setGesturePasswordActivity) {
        this.activity = setGesturePasswordActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.canCancel) {
            if (this.activity.confirmDialog != null) {
                this.activity.confirmDialog.dismiss();
                this.activity.confirmDialog = null;
                return;
            }
            return;
        }
        this.activity.canFinish = true;
        this.activity.finish();
    }
}
