/*
 * IOException carrying a numeric error code with its message; the message-only constructor leaves
 * errCode at -1.
 */
package com.cn21.ecloud.netapi.exception;

import java.io.IOException;

public class AccountSdkException extends IOException {
    public int errCode = -1;

    public AccountSdkException(int errCode, String detailMessage) {
        super(detailMessage);
        this.errCode = errCode;
    }

    public AccountSdkException(String detailMessage) {
        super(detailMessage);
    }
}
