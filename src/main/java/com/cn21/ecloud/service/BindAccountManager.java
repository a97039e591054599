package com.cn21.ecloud.service;

/**
 * Plain stand-in for the account-binding service of the share page: it keeps the account bound
 * in this run only, and none is bound at start.
 */
public class BindAccountManager {
    private static BindAccountManager instance;
    private String boundAccount;

    public static synchronized BindAccountManager getInstance() {
        if (instance == null) {
            instance = new BindAccountManager();
        }
        return instance;
    }

    /** The bound account, or null when none is bound. */
    public String getBoundAccount() {
        return boundAccount;
    }
}
