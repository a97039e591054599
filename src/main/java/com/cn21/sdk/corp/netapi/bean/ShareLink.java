/*
 * Share id, access code and access URL, with a numeric result and error fields.
 */
package com.cn21.sdk.corp.netapi.bean;

public class ShareLink {
    public long shareId;
    public String accessCode;

    public String accessUrl;

    public long ret;
    public String errorCode;
    public String errorMsg;


}
