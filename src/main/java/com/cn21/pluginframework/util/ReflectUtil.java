/*
 * Reflection helpers that find a field or method by name, first on the given class and then on
 * each superclass in turn, make it accessible, and then read, write or invoke it. The value, set
 * and invoke helpers start from the object's runtime class, so private members of any ancestor can
 * be reached. Failures print a stack trace and come back as null or false instead of throwing.
 */
package com.cn21.pluginframework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

	public ReflectUtil() {
	}

	/**
	 * The first match wins, so a subclass field hides an ancestor field with the same name; the
	 * result is null once the walk passes Object with no match.
	 */
	public static final Field getSuperField(Class<?> clazz, String fieldName) {
		Field field = null;
		do {
			try {
				field = clazz.getDeclaredField(fieldName);
				if (field != null) {
					field.setAccessible(true);
					break;
				}
			} catch (NoSuchFieldException e) {
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		return field;
	}

	/**
	 * Null comes back both when no field matches and when the read fails, so a null result can't
	 * be told apart from a stored null.
	 */
	public static final Object getSuperFieldValue(Object object, String fieldName) {
		Object returnValue = null;
		Field field = getSuperField(object.getClass(), fieldName);
		if (field != null) {
			try {
				returnValue = field.get(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}

	/**
	 * paramTypes must match the declared signature exactly, because getDeclaredMethod does no
	 * widening or boxing: int.class won't match a declared Integer parameter.
	 */
	public static final Method getSuperMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
		Method method = null;
		do {
			try {
				method = clazz.getDeclaredMethod(methodName, paramTypes);
				if (method != null) {
					method.setAccessible(true);
					break;
				}
			} catch (NoSuchMethodException e) {
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		return method;
	}

	public static final Object invokeSuperMethod(Object object, String methodName) {
		// Reflection treats null parameter types and null arguments as empty lists, so only a
		// no-argument method matches.
		return invokeSuperMethod(object, methodName, null, null);
	}

	/**
	 * Null comes back for a null object, a missing method, a void method, or any exception inside
	 * invoke, including one thrown by the target.
	 */
	public static final Object invokeSuperMethod(Object object, String methodName, Class<?>[] paramTypes, Object[] agrs) {
		Object returnValue = null;

		if (object == null) {
			return returnValue;
		}
		try {
			Method method = getSuperMethod(object.getClass(), methodName, paramTypes);
			if (method != null) {
				returnValue = method.invoke(object, agrs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	public static final boolean setSuperFieldValue(Object object, String fieldName, Object value) {
		Field field = getSuperField(object.getClass(), fieldName);
		if (field != null) {
			try {
				field.set(object, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// True whenever the field was found, even if set then failed, for example on a type
		// mismatch.
		return field != null;
	}

}
