/*
 * Runs BaseLoginTask.activateSession for one session on the executor it is given. Any exception is
 * logged here instead of thrown, so a privilege-loading failure never reaches the login caller.
 */
package com.cn21.ecloud.login;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.utils.CommonUtils;

class SessionInitRunnable implements Runnable {
    final BaseLoginTask owner;
    final ApiSession session;

    SessionInitRunnable(BaseLoginTask loginTask, ApiSession apiSession) {
        this.owner = loginTask;
        this.session = apiSession;
    }

    @Override
    public void run() {
        try {
            this.owner.activateSession(this.session);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
