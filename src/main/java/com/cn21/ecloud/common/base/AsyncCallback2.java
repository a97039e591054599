package com.cn21.ecloud.common.base;

/**
 * The asynchronous-task callback that screens usually subclass for one or two events; the same
 * events as AsyncCallback.
 */
public abstract class AsyncCallback2<T> extends AsyncCallback<T> {
}
