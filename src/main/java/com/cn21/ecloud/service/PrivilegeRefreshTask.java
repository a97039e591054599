/*
 * Runnable queued by PrivilegeManager.requestRefresh: it fetches the privilege using
 * SessionHolder's session and hands it to setPrivilege.
 */
package com.cn21.ecloud.service;

import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

class PrivilegeRefreshTask implements Runnable {
    final PrivilegeManager privilegeManager;

    PrivilegeRefreshTask(PrivilegeManager privilegeManager) {
        this.privilegeManager = privilegeManager;
    }

    @Override
    public void run() {
        try {
            ApiSession session = SessionHolder.getInstance().getSession();
            UserPrivilege userPrivilege = ApiFactory.getInstance().createPlatformService(session).getUserPrivilege("TELEANDROID", 1L);
            privilegeManager.setPrivilege(userPrivilege);
        } catch (Exception e) {
            // On any failure the cached privilege and its file stay as they were.
            CommonUtils.logException(e);
        }
    }
}
