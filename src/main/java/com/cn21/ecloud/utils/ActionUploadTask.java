/*
 * Runnable that, when run, passes one user action record to the action DAO's saveAction, creating
 * the DAO from the application-wide context.
 */
package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.dao.UserActionDao;

final class ActionUploadTask implements Runnable {

    final UserActionBeanV2 action;

    ActionUploadTask(UserActionBeanV2 act) {
        this.action = act;
    }

    @Override
    public void run() {
        UserActionDao.create(ApplicationEx.app).saveAction(action);
    }
}
