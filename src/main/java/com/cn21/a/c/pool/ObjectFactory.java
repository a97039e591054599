package com.cn21.a.c.pool;

/**
 * Creates a new O on demand; ObjectPool keeps one in its factory field.
 */
public interface ObjectFactory<O> {
	public O create();
}
