/*
 * Reuses objects through a LinkedList guarded by the pool's own monitor. acquire polls the oldest
 * released object, or yields null when the list is empty, and release appends an object only while
 * the pool is below its limit.
 */
package com.cn21.a.c.pool;

import java.util.LinkedList;

public class ObjectPool<O> {

	protected LinkedList<O> mObjectList = new LinkedList<O>();
	protected int mMaxPoolSize;
	protected ObjectFactory<O> factory;
	
	public ObjectPool(int maxPoolSize) {
		mMaxPoolSize = maxPoolSize;
		factory = null;
	}
	
	public O acquire() {
		synchronized(this) {	
			O o;
			if (null != mObjectList ) {
				o = mObjectList.poll();
			} else if (null != factory) {
				o = factory.create();
			} else {
				o = null;
			}
			
			return o;
		}
	}
	
	public void release(O o) {
		synchronized(this) {
			// A limit of zero means unbounded and skips the duplicate check, so the same object
			// can be queued twice.
			if (mMaxPoolSize == 0) {
				mObjectList.add(o);
			} else if (mObjectList.size() < mMaxPoolSize && !mObjectList.contains(o)) {
				mObjectList.add(o);
			}
		}
	}
}
