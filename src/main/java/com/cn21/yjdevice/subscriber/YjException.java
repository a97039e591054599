/*
 * Extends Throwable directly, so it is a checked type that catch (Exception) blocks do not catch.
 */
package com.cn21.yjdevice.subscriber;

public class YjException extends Throwable {

    public YjException(String msg) {
        super(msg);
    }
}
