package com.cn21.hotfix.model;

/**
 * An HTTP reply of the patch service: the status code and the (decoded) body.
 */
public class ReportResponse {
    public int code;
    public String body;
}
