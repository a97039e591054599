/*
 * Forwards the Weibo binding check result to the settings activity: each outcome calls its own
 * show method, and a failed check is shown through showWeiboChecking.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.api.WeiboBindChecker;

class SettingCallbackListener implements WeiboBindChecker.WeiboBindCallback {
    final SettingActivity activity;

    SettingCallbackListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onNotBound() {
        this.activity.showWeiboUnbound();
    }

    @Override
    public void onBound() {
        this.activity.showWeiboBound();
    }

    @Override
    public void onFailed() {
        this.activity.showWeiboChecking();
    }
}
