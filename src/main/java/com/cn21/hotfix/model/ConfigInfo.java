package com.cn21.hotfix.model;

/**
 * Settings the host app hands to the patch SDK: the user sent with each request and an optional
 * HTTP proxy (used when proxyHost is not empty). Stored by ConfigInfoDao.
 */
public class ConfigInfo {
    public String user;
    public String proxyHost;
    public int proxyPort;

    public String getUser() {
        return user;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }
}
