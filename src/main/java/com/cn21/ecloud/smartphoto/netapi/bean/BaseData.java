/*
 * Base for responses whose code and message are mapped by Gson from the JSON keys "code" and
 * "message", with a check for success.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseData implements Serializable {
    public static final long serialVersionUID = 1;
    @SerializedName("code")
    public String _code = "";
    @SerializedName("message")
    public String _message = "";

    /**
     * @description 判断这个请求有没有返回错误码
     * */
    public boolean succeeded() {
        // Only a null code or exactly "success" passes; the default empty string and any other
        // value fail.
        return this._code == null || "success".equals(this._code);
    }
}
