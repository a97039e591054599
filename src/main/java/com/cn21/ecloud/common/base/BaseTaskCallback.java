package com.cn21.ecloud.common.base;

/**
 * Task events with no-op defaults (a ResultCallback), for callers that override only the events they need.
 */
public abstract class BaseTaskCallback<T> extends AsyncCallback<T> {
}
