/*
 * Keeps a static, process-wide map of scan-code result listeners keyed by string. Adding with a
 * key already present replaces its listener, and entries stay until removed by that key.
 */
package com.cn21.ecloud.ui.jssdk.scancode;

import java.util.HashMap;
import java.util.Map;

public class ScanCodeProcess {
    public interface OnScanCodeResultListener {
        void onResult(String result);

        void onFailed();
    }

    public static final Map<String, OnScanCodeResultListener> LISTENER_MAP = new HashMap<String, OnScanCodeResultListener>();

    public static void addListener(String key, OnScanCodeResultListener listener) {
        LISTENER_MAP.put(key, listener);
    }

    public static void removeListener(String key) {
        LISTENER_MAP.remove(key);
    }
}
