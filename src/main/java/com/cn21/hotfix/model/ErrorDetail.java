package com.cn21.hotfix.model;

/**
 * The error a 4xx/503 reply carries: reason (badRequest, unauthorized, forbidden, imcompatable,
 * busy), a message, and for "busy" the seconds to wait before asking again.
 */
public class ErrorDetail {
    public String reason;
    public String msg;
    public RetryInfo data;

    public static class RetryInfo {
        public int retryAfter;
    }
}
