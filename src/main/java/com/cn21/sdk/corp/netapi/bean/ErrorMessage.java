/*
 * Gson target for errorCode and errorMsg; both default to empty, so missing keys count as success.
 */
package com.cn21.sdk.corp.netapi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>功能说明：错误实体</p>
 */
public class ErrorMessage {
    @SerializedName("errorCode")
    public String _code = "";

    @SerializedName("errorMsg")
    public String _message = "";
}
