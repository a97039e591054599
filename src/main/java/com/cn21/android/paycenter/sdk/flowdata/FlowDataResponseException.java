/*
 * Checked exception that carries a reason code beside its message; the one-argument constructor
 * sets the reason to DEFAULT_REASON, and NetAccess uses INVALID_ARGUMENT_REASON for a mismatched
 * serial number.
 */
package com.cn21.android.paycenter.sdk.flowdata;

public class FlowDataResponseException extends Exception{

    public static final String DEFAULT_REASON = "unknown";
    public static final String INVALID_ARGUMENT_REASON = "-1";
    private String mReason;
    
    public FlowDataResponseException(String message) {
        this(DEFAULT_REASON, message);
    }

    public FlowDataResponseException(String reason, String message) {
        super(message);
        mReason = reason;
    }

    public String getReason() {
        return mReason;
    }
    
}
