/*
 * Static precondition checks that throw IllegalArgumentException, with a given or a default
 * message, when a condition fails. Every check funnels into isTrue(boolean, String).
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 断言
 */
public final class Assert {
	
	/**
	 * The constructor throws, so the class cannot be instantiated, not even through reflection.
	 */
	private Assert() {
		throw new AssertionError("不允许初始化工具库");
	}
	
	public static void isTrue(boolean expression) {
		isTrue(expression, "断言：表达式值为 false");
	}
	
	public static void isTrue(boolean expression, String message) {
		if (!expression) {
			throw new IllegalArgumentException(message);
		}
	}
	
	public static void notEmpty(String str) {
		notEmpty(str, "断言：字符串为空");
	}
	
	public static void notEmpty(String str, String message) {
		// TextUtils.isEmpty treats both null and a zero-length string as empty, so either fails.
		isTrue(!TextUtils.isEmpty(str), message);
	}
	
	public static void notEmpty(Collection<?> collection) {
		notEmpty(collection, "断言：集合为空");
	}
	
	public static void notEmpty(Collection<?> collection, String message) {
		isTrue(collection != null && collection.size() != 0, message);
	}
	
	public static void notNull(Object object) {
		// The default message is built before the check runs, so a non-null object has its
		// toString called even when the check passes; a null object renders as 'null'.
		notNull(object, "断言：对象 '" + object + "' 值为 null");
	}
	
	public static void notNull(Object object, String message) {
		isTrue(object != null, message);
	}
	
}
