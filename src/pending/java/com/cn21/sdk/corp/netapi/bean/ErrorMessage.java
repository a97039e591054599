package com.cn21.sdk.corp.netapi.bean;

import com.google.gson.a.b;

/**
 * <p>功能说明：错误实体</p>
 */
public class ErrorMessage {
    /**
     * Starts as "". succeeded() treats "" and null alike as no error.
     */
    @b("errorCode")
    public String _code = "";

    @b("errorMsg")
    public String _message = "";
}
