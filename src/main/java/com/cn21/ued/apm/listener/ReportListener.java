/*
 * Callback for receiving a text message or an exception from reporting.
 */
package com.cn21.ued.apm.listener;

public interface ReportListener {
    void onMessage(String message);

    void onException(Exception e);
}
