/*
 * Callback that receives one named event with a string value.
 */
package com.cn21.ued.apm.listener;

public interface ResultListener {
    void onEvent(String name, String value);
}
