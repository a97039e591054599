package com.cn21.base.concurrent;

/**
 * The name some callers give {@link ThreadPools}: the same named pools, reached through this class.
 */
public class ExecutorFactory extends ThreadPools {
}
