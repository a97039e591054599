package com.cn21.ecloud.utils;

/**
 * Logs an exception the utilities caught and went on from.
 */
class Log2 {

    private Log2() {
    }

    static void logException(Exception e) {
        ToastUtils.logException(e);
    }
}
