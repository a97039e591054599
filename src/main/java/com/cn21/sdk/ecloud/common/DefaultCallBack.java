/*
 * Implements every CallBack hook as a no-op, so a caller can subclass it and override only the
 * hooks it needs.
 */
package com.cn21.sdk.ecloud.common;

public class DefaultCallBack<T> implements CallBack<T> {
    @Override
    public void onPreExecute() {

    }

    @Override
    public void afterDoInBackground(T t) {

    }

    @Override
    public void onPostExecute(T t) {

    }

    @Override
    public void onError(Exception e) {

    }
}
