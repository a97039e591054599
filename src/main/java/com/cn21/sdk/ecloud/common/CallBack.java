/*
 * Hooks for an asynchronous task: before it starts, after its background work, when its result is
 * ready, and when it fails.
 */
package com.cn21.sdk.ecloud.common;

public interface CallBack<T> {
    void onPreExecute();

    void afterDoInBackground(T t);

    void onPostExecute(T t);

    void onError(Exception e);
}
