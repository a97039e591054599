/*
 * Invokes a method by name through reflection; each TypedArg pairs a value with the parameter type
 * used for lookup, so new TypedArg(5, int.class) selects an int parameter. The return value is
 * discarded, a null target does nothing, and every failure is swallowed.
 */
package com.cn21.base.reflect;

import java.lang.reflect.Method;

public class Reflector {
    public static final class TypedArg {
        private final Object object;
        private final Class type;

        public TypedArg(Object obj, Class type) {
            this.object = obj;
            this.type = type;
        }

        Object getObject() {
            return object;
        }

        Class getType() {
            return type;
        }
    }

    public static void invokeMethod(Object target, String methodName, TypedArg... args) {
        if (target == null) {
            return;
        }
        try {
            Class[] types = new Class[args == null ? 0 : args.length];
            Object[] objects = new Object[args == null ? 0 : args.length];

            if (args != null) {
                for (int i = 0, len = types.length; i < len; i++) {
                    types[i] =args[i].getType();
                    objects[i] = args[i].getObject();
                }
            }

            // getDeclaredMethod searches only the runtime class itself, so a method inherited from
            // a superclass is not found; setAccessible lets private methods be called.
            Method method = target.getClass().getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            method.invoke(target, objects);
        } catch (Throwable e) {
        }
    }
}
