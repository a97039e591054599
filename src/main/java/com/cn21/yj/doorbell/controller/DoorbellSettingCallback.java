package com.cn21.yj.doorbell.controller;

/**
 * Result of one doorbell setting change: whether it was applied and, if not, the error message.
 */
public interface DoorbellSettingCallback {
    void onResult(boolean success, String errMsg);
}
