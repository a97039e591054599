package com.cn21.ecloud.common.base;

/**
 * ResultCallback whose events do nothing, so a subclass overrides only those it needs. It is
 * untyped: onPostExecute gets the result as an Object.
 */
@SuppressWarnings("rawtypes")
public class SimpleResultCallback implements ResultCallback {
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onProgress(Object progress) {
    }
}
