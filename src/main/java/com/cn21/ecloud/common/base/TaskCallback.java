package com.cn21.ecloud.common.base;

/**
 * Callback handed to the file operations and loaders; every event does nothing unless overridden.
 */
public abstract class TaskCallback<T> extends BaseTaskCallback<T> {
}
