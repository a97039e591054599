/*
 * Primitive success flag, false by default, with an error code and message that both start empty.
 */
package com.cn21.sdk.corp.netapi.bean;

public class CommonSuccessBean {
    public boolean success;
    public String errorCode = "";
    public String errorMsg = "";
}
