package com.cn21.ecloud.db.action.dao;

import android.content.Context;

import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.dao.UserActionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user actions stored for the action report (UserActionStore keeps them).
 */
public class ActionDbHelper {
    private static ActionDbHelper sInstance;
    private final Context context;

    private ActionDbHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ActionDbHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ActionDbHelper(context);
        }
        return sInstance;
    }

    /** The stored actions, oldest first, in a list the caller may change. */
    public List<UserActionBeanV2> getActions() {
        List<UserActionBeanV2> actions = UserActionStore.create(context).queryAll();
        return actions != null ? new ArrayList<UserActionBeanV2>(actions) : new ArrayList<UserActionBeanV2>();
    }
}
