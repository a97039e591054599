package com.cn21.ecloud.netapi.request.rxjava.onekit;

/**
 * Posted (tag EVENT_BUS_TAG_ONEKIT_UPDATE_RES_SUCCESS) when a newer package of an H5 app has been
 * downloaded and is ready to be put in place.
 */
public class OneKitUpdateEvent {
    public String appId;
    public String updatableVersion;
    public int versionType;
    public String updateLog;
}
