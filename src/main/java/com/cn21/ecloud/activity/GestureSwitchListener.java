/*
 * Toggles gesture-password protection when the is_enable_gesture view is clicked. Depending on the
 * current enabled flag and whether a password is stored, it either switches the flag in
 * AppPreferences at once and updates the switch drawable and modify row, or starts
 * SetGesturePasswordActivity for a result with request code 0. Clicks on any other view are
 * ignored.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.AppPreferences;

class GestureSwitchListener implements View.OnClickListener {
    final GestureSettingActivity activity;

    GestureSwitchListener(GestureSettingActivity gestureSettingActivity) {
        this.activity = gestureSettingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.is_enable_gesture) {
            // Currently enabled: a stored password sends the user to SetGesturePasswordActivity;
            // with none stored, protection is turned off at once and the modify row is hidden.
            if (AppPreferences.isGestureEnabled(this.activity.getApplicationContext())) {
                String gesturePassword = AppPreferences.getGesturePassword(this.activity.getApplicationContext());
                // A password that is null or only whitespace counts as absent.
                if (gesturePassword == null || "".equals(gesturePassword.trim())) {
                    AppPreferences.setEnableGesture(this.activity.getApplicationContext(), false);
                    this.activity.enableGestureView.setBackgroundResource(R.drawable.instruction_backup_btn_close);
                    this.activity.modifyGestureLayout.setVisibility(View.GONE);
                    return;
                }
                Intent confirmIntent = new Intent(this.activity, SetGesturePasswordActivity.class);
                confirmIntent.putExtra("which", "open");
                // isResetPwd is passed as the string "true", not as a boolean extra.
                confirmIntent.putExtra("isResetPwd", "true");
                this.activity.startActivityForResult(confirmIntent, 0);
                return;
            }
            // Currently disabled: with no stored password the user is sent to
            // SetGesturePasswordActivity; otherwise protection is switched on directly and the
            // modify row is shown.
            String gesturePassword = AppPreferences.getGesturePassword(this.activity.getApplicationContext());
            if (gesturePassword == null || "".equals(gesturePassword.trim())) {
                intent = new Intent(this.activity, SetGesturePasswordActivity.class);
                intent.putExtra("which", "close");
                this.activity.startActivityForResult(intent, 0);
                return;
            }
            AppPreferences.setEnableGesture(this.activity.getApplicationContext(), true);
            this.activity.enableGestureView.setBackgroundResource(R.drawable.instruction_backup_btn_open);
            this.activity.modifyGestureLayout.setVisibility(View.VISIBLE);
        }
    }
}
