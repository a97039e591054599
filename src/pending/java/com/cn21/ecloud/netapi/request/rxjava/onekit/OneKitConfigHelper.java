package com.cn21.ecloud.netapi.request.rxjava.onekit;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration of the H5 apps (one-kit): the parameters reported with their events.
 */
public class OneKitConfigHelper {

    /** The properties sent with an H5 app's events: which app it is. */
    public static Map<String, String> getReportParams(String appId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        return params;
    }
}
