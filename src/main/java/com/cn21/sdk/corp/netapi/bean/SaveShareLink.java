/*
 * Holds only a numeric result and error code and message.
 */
package com.cn21.sdk.corp.netapi.bean;

public class SaveShareLink {
    public long ret;
    public String errorCode;
    public String errorMsg;
}
