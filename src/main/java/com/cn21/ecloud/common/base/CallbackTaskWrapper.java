/*
 * Forwards each ResultCallback call unchanged to the wrapped callback; with a null delegate every
 * call does nothing, so callers need no null checks.
 */
package com.cn21.ecloud.common.base;

public class CallbackTaskWrapper<T> implements ResultCallback<T> {
    private ResultCallback<T> delegate;

    public CallbackTaskWrapper(ResultCallback<T> callback) {
        this.delegate = callback;
    }

    @Override
    public void onError(Exception exception) {
        if (delegate != null) delegate.onError(exception);
    }

    @Override
    public void onPostExecute(T bundle) {
        if (delegate != null) delegate.onPostExecute(bundle);
    }

    @Override
    public void onPreExecute() {
        if (delegate != null) delegate.onPreExecute();
    }

    @Override
    public void onProgress(T value) {
        if (delegate != null) delegate.onProgress(value);
    }
}
