/*
 * Runnable queued by PrivilegeManager.refreshUserInfo: it fetches user info using SessionHolder's
 * session and copies it into AppConfig2.currentUser.
 */
package com.cn21.ecloud.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

class UserInfoRefreshTask implements Runnable {
    final PrivilegeManager privilegeManager;

    UserInfoRefreshTask(PrivilegeManager privilegeManager) {
        this.privilegeManager = privilegeManager;
    }

    @Override
    public void run() {
        try {
            ApiSession session = SessionHolder.getInstance().getSession();
            UserInfo userInfo = ApiFactory.getInstance().createPlatformService(session).getUserInfo();

            AppConfig2.currentUser.copy(userInfo);
            // The update broadcast goes out only after the copy succeeds. A failed fetch is
            // logged, sends no broadcast and leaves currentUser unchanged.
            Intent broadcastIntent = new Intent("com.cn21.ecloud.ACTION_UPDATE_USER_INFO");
            LocalBroadcastManager.getInstance(ApplicationEx.app).sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
