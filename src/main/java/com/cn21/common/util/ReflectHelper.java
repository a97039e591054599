package com.cn21.common.util;

import com.cn21.base.reflect.ReflectUtils;

/**
 * Calls a method by name on an object through reflection (ReflectUtils does the work).
 */
public final class ReflectHelper {

    private ReflectHelper() {
    }

    /**
     * Calls the named method with the arguments (null or empty for none) and returns its result;
     * null when the call fails.
     */
    public static Object callMethod(Object target, String methodName, Object[] args) {
        return ReflectUtils.invoke(target, methodName, args == null ? new Object[0] : args);
    }
}
