/*
 * Receives the result of a login: onSuccess, or onError with the failure.
 */
package com.cn21.ecloud.login;

public interface LoginCallback {
    void onError(Throwable th);

    void onSuccess();
}
