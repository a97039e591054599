package com.cn21.sdk.util.pool;

import com.cn21.a.c.pool.ObjectPool;

/**
 * The SDKs' name for ObjectPool: a bounded pool of reusable service objects without a factory.
 */
public class SimpleObjectPool<O> extends ObjectPool<O> {

    public SimpleObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
