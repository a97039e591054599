/*
 * Invokes a public method by name on an object, choosing the overload from the runtime classes of
 * the given arguments, and returns null after logging instead of throwing when lookup or
 * invocation fails.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import java.lang.reflect.Method;

import com.cn21.ecloud.utils.CommonUtils;

public class ReflectionHelper {

	/**
	 * 通过反射调用一个对象的方法
	 * @param instance 调用方法的对象
	 * @param methodName 方法名
	 * @param params 方法参数
	 * @return 方法返回值，如果是空方法，就返回null。或者出现异常，也返回null
	 */
	public static Object invokeMethod(Object instance, String methodName, Object[] params) { 
		Object ret = null;
		Class ownerClass = instance.getClass();
		Class[] paramsClazz = null;
		if (params != null) {
			paramsClazz = new Class[params.length];
		}
		if (paramsClazz != null) {
			for (int i = 0, size = params.length; i < size; i++) {
				// Parameter types come from each argument's runtime class, so getMethod finds only
				// a method whose declared types equal them exactly; an Integer argument will not
				// match a parameter declared as int.
				paramsClazz[i] = params[i].getClass();
			}
		}
		try {
			Method method = ownerClass.getMethod(methodName, paramsClazz);
			ret = method.invoke(instance, params);
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		return ret; 
	}
}
