package com.cn21.common.util;

/**
 * A running request or task that its owner can cancel, for example when the screen that started
 * it goes away.
 */
public interface RequestCallback {

    void cancel();
}
