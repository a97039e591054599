/*
 * Receives either a status code with its parsed entity, or the exception that stopped the call.
 */
package com.cn21.yj.app.net;

public interface Callback<T> {
    void onResponse(int code, T entity);

    void onFailed(Exception e);
}
