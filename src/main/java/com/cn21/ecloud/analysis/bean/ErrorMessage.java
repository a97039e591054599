package com.cn21.ecloud.analysis.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Maps the res_code and res_message JSON keys onto two strings that default to empty, so a body
 * lacking them leaves them "".
 */
public class ErrorMessage {
    @SerializedName(value = "res_code")
    public String mCode = "";

    @SerializedName(value = "res_message")
    public String mMessage = "";
}
