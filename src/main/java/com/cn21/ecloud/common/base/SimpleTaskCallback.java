package com.cn21.ecloud.common.base;

/**
 * TaskCallback with nothing of its own, for callbacks that are used untyped.
 */
public class SimpleTaskCallback<T> extends TaskCallback<T> {
}
