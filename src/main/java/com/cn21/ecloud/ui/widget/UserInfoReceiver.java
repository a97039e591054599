/*
 * Local broadcast receiver for the user panel. The avatar-result action refreshes only the
 * extension part of the panel, and only when the result extra is true and global extension data
 * exists. The user-info action refreshes both parts from the global data.
 */
package com.cn21.ecloud.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.base.AppConfig2;

class UserInfoReceiver extends BroadcastReceiver {

    final UserPanelView panel;

    UserInfoReceiver(UserPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean result = intent.getBooleanExtra("result", false);
        // The avatar action is compared ignoring case, the user-info action exactly.
        if ("ecloud.ACTION_UPDATE_AVATAR_RESULT".equalsIgnoreCase(action)) {
            if (result && AppConfig2.userInfoExt != null) {
                panel.updateUserInfo(null, AppConfig2.userInfoExt);
            }
        } else if ("com.cn21.ecloud.ACTION_UPDATE_USER_INFO".equals(action) ) {
            panel.updateUserInfo(AppConfig2.userInfo, AppConfig2.userInfoExt);
        }
    }
}
