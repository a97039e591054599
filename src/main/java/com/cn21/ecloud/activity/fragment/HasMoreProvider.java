/*
 * Single-method contract for objects that report whether more items remain to load.
 */
package com.cn21.ecloud.activity.fragment;

public interface HasMoreProvider {
    boolean hasMore();
}
