/*
 * Keeps one process-wide registry of image-choice callbacks keyed by request type. addListener
 * replaces any listener already under that key, removeListener drops it, and LISTENER_MAP can also
 * be read directly.
 */
package com.cn21.ecloud.ui.jssdk.chooseimage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseImageProcess {
    public static final Map<String, OnChooseImageListener> LISTENER_MAP = new HashMap<>();

    public static void addListener(String requestType, OnChooseImageListener listener) {
        LISTENER_MAP.put(requestType, listener);
    }

    public static void removeListener(String requestType) {
        LISTENER_MAP.remove(requestType);
    }

    public interface OnChooseImageListener {
        void onChooseImage(List<ChooseImageBean> list);
    }

}
