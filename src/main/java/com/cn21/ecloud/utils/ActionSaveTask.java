/*
 * Runnable that, when run, inserts one user action record into the local action store, opening the
 * store with the application-wide context.
 */
package com.cn21.ecloud.utils;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.dao.UserActionStore;

final class ActionSaveTask implements Runnable {
    final UserActionBeanV2 action;

    ActionSaveTask(UserActionBeanV2 act) {
        this.action = act;
    }

    @Override
    public void run() {
        UserActionStore.create(ApplicationEx.app).insert(action);
    }
}
