package com.cn21.yj.app.net;

/**
 * Result of an asynchronous request: onSuccess with the data, or onError with a message to show.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(String message);
}
