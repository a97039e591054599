/*
 * Result holder whose ret and success are boxed types, so they stay null until set; the error
 * strings start empty.
 */
package com.cn21.sdk.corp.netapi.bean;

public class CommonSuccess {
    public String errorCode = "";
    public String errorMsg = "";
    public Long ret;
    public Boolean success;
}
