package com.cn21.ecloud.netapi.request.rxjava.onekit;

/**
 * What OneKitManager.checkUpdate did: resourceUpdated when a newer package was put in place (the
 * page is to be built again); needRecheck when a stored package proved bad and was dropped, so
 * the caller checks once more.
 */
public class OneKitResult {
    public boolean resourceUpdated;
    public boolean needRecheck;
}
