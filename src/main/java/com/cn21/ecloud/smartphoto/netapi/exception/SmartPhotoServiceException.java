package com.cn21.ecloud.smartphoto.netapi.exception;

/**
 * An error answer of the smart photo service: the reason code (for example 10 not opened, 12
 * already applied) and the service's own error code text.
 */
public class SmartPhotoServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int reason;
    private final String errorCodeStr;

    public SmartPhotoServiceException(int reason, String errorCodeStr, String message) {
        super(message);
        this.reason = reason;
        this.errorCodeStr = errorCodeStr;
    }

    public int getReason() {
        return reason;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }
}
