package com.cn21.sdk.util;

/**
 * Something running that can be cancelled, such as a request.
 */
public interface Cancellable {
    void cancel();

    boolean isCancelled();
}
