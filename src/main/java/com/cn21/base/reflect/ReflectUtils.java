package com.cn21.base.reflect;

import java.lang.reflect.Method;

/**
 * Calls methods that are hidden from the SDK by reflection. A call that fails (no such method,
 * no access, or the method throws) returns null.
 */
public final class ReflectUtils {

    /**
     * An argument together with the parameter type to look the method up with.
     */
    public static class ReflectArg {
        public final Object value;
        public final Class<?> type;

        public ReflectArg(Object value, Class<?> type) {
            this.value = value;
            this.type = type;
        }
    }

    private ReflectUtils() {
    }

    public static Object invoke(Object target, String methodName, ReflectArg... args) {
        int count = args == null ? 0 : args.length;
        Class<?>[] types = new Class<?>[count];
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            types[i] = args[i].type;
            values[i] = args[i].value;
        }
        return call(target, methodName, types, values);
    }

    /**
     * The parameter types are the classes of the given arguments, so none of them may be null.
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        Class<?>[] types = new Class<?>[count];
        for (int i = 0; i < count; i++) {
            types[i] = args[i].getClass();
        }
        return call(target, methodName, types, args == null ? new Object[0] : args);
    }

    private static Object call(Object target, String methodName, Class<?>[] types, Object[] values) {
        if (target == null) {
            return null;
        }
        try {
            Method method = findMethod(target.getClass(), methodName, types);
            if (method == null) {
                return null;
            }
            method.setAccessible(true);
            return method.invoke(target, values);
        } catch (Exception e) {
            return null;
        }
    }

    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] types) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
