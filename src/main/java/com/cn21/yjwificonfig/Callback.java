package com.cn21.yjwificonfig;

/**
 * Generic result callback: data on success, or a status code string on failure.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onFailed(String statusCode);
}
