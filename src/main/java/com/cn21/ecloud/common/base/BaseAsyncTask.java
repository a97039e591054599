/*
 * No-op implementation of every ResultCallback method, so subclasses override only the callbacks
 * they need.
 */
package com.cn21.ecloud.common.base;

public class BaseAsyncTask<T> implements ResultCallback<T> {


    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onPostExecute(T bundle) {

    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgress(T value) {

    }
}
