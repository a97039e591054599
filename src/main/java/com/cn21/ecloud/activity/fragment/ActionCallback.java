/*
 * Declares a single callback that reports an action code, a result code and optional data.
 */
package com.cn21.ecloud.activity.fragment;

public interface ActionCallback {
    void onResult(int action, int result, Object data);
}
