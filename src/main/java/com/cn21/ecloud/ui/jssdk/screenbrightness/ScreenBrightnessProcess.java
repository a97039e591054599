/*
 * Keeps a static, process-wide map of permission listeners keyed by string id. A repeated id
 * replaces the earlier listener, and each entry lasts until removeListener is called with its id.
 */
package com.cn21.ecloud.ui.jssdk.screenbrightness;

import java.util.HashMap;
import java.util.Map;

public class ScreenBrightnessProcess {

    public static interface OnGettingPermissionListener {
        public void onComplete();

        public void onError();
    }

    public static final Map<String, OnGettingPermissionListener> LISTENER_MAP = new HashMap<String, OnGettingPermissionListener>();

    public static void addListener(String id, OnGettingPermissionListener listener) {
        LISTENER_MAP.put(id, listener);
    }

    public static void removeListener(String id) {
        LISTENER_MAP.remove(id);
    }

}
