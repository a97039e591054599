/*
 * Callback that ends a bridged call, with or without a value, or reports progress.
 */
package com.cn21.okjsbridge;

public interface CompletionHandler<T> {
    void complete();
    void complete(T retValue);
    void setProgressData(T value);

}
