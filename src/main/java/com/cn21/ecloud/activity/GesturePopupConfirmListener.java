package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.api.LogoutManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

/**
 * Confirm button of the gesture lock dialog: signing in again clears the gesture password, turns
 * gestures off and logs out.
 */
class GesturePopupConfirmListener extends DebouncedClickListener {
    final SetGesturePasswordActivity activity;

    GesturePopupConfirmListener(SetGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        if (activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
            activity.confirmDialog = null;
        }
        AppPreferences.setGesturePassword(activity, "");
        AppPreferences.setEnableGesture(activity.getApplicationContext(), false);
        activity.canFinish = true;
        new LogoutManager().logout(activity);
    }
}
