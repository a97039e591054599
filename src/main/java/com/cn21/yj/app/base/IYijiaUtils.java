/*
 * Host-supplied hook for usage events and personality logs, registered through
 * YjApplication.setYijiaUtils.
 */
package com.cn21.yj.app.base;

import android.content.Context;

import java.util.Map;

public interface IYijiaUtils {

    void ux(Context context, String scope, Map<String, String> eventProps, Map<String, Double> eventValue);

    void reportPersonalityLog(Context context, String event);
}
