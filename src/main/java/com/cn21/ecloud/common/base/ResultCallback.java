/*
 * Task lifecycle callback; progress reports use the same type as the final result.
 */
package com.cn21.ecloud.common.base;

public interface ResultCallback<T> {
    void onPreExecute();
    void onPostExecute(T result);
    void onError(Exception error);
    void onProgress(T progress);
}
