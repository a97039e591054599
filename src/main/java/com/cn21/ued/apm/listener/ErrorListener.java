/*
 * Callback pair for reporting an exception and signalling that work has finished.
 */
package com.cn21.ued.apm.listener;

/**
 * 错误监听
 */
public interface ErrorListener {
    void onError(Exception e);

    void onFinish();
}
