/*
 * Finds a method by name and argument types through reflection and invokes it on a class (static)
 * or an instance, forcing access first. Each invoke overload normalizes null or empty arrays to
 * shared empty arrays, derives types from runtime argument classes when none are given, and
 * delegates to findMethod. findMethod first tries an exact declared match on the given class; only
 * when that fails does it scan each class up the superclass chain for a same-named method whose
 * parameters accept the argument types. The private helpers look up a method with identical
 * signature in implemented interfaces, then in superclasses.
 */
package com.cn21.hotfix.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射方法调用/获取
 */
public class ReflectInvoker {

    /**
     *  静态方法调用
     */
    public static Object invokeStatic(Class clazz, String methodName, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Normalize before deriving types so getArgTypes receives an empty array rather than null,
        // and yields an empty type array.
        args = ReflectTypes.normalizeArgs(args);
        return invokeStatic(clazz, methodName, args, ReflectTypes.getArgTypes(args));
    }

    public static Object invokeStatic(Class clazz, String methodName, Object[] args, Class<?>[] argTypes)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        argTypes = ReflectTypes.normalizeTypes(argTypes);
        args = ReflectTypes.normalizeArgs(args);

        // findMethod also searches superclasses, so a static method declared on a superclass of
        // clazz is found too.
        Method method = findMethod(clazz, methodName, argTypes);
        if (method == null) throw new NoSuchMethodException("No such accessible method: " + methodName + "() on object: " + clazz.getName());
        method.setAccessible(true);
        // A null receiver is what Method.invoke expects for a static method; the reflected call's
        // own exception arrives wrapped in InvocationTargetException.
        return method.invoke(null, args);
    }

    /**
     * 成员方法调用
     */
    public static Object invokeMethod(Object obj, String methodName, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        args = ReflectTypes.normalizeArgs(args);
        return invokeMethod(obj, methodName, args, ReflectTypes.getArgTypes(args));
    }

    /**
     * obj must be non-null, since obj.getClass() is the first thing used; lookup starts from the
     * runtime class, not a declared type.
     */
    public static Object invokeMethod(Object obj, String methodName, Object[] args, Class<?>[] argTypes)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        argTypes = ReflectTypes.normalizeTypes(argTypes);
        args = ReflectTypes.normalizeArgs(args);

        Method method = findMethod(obj.getClass(), methodName, argTypes);
        if (method == null) throw new NoSuchMethodException("No such accessible method: " + methodName + "() on object: " + obj.getClass().getName());
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    /**
     * 找到方法
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... argTypes) {
        Method method = null;
        try {
            // Exact path: succeeds only when a method with exactly these parameter types is
            // declared on clazz itself, not inherited.
            method = clazz.getDeclaredMethod(name, argTypes);
            ReflectMembers.makeAccessible(method);
        } catch (NoSuchMethodException ignored) {
            while (clazz != null) {
                Method[] methods = clazz.getDeclaredMethods();
                Method exactMatch = null;
                for (Method eachMethod : methods) {
                    if (!eachMethod.getName().equals(name))
                        continue;
                    // Loose path: a same-named method is a candidate when
                    // ReflectMembers.isAssignable accepts the argument types for its parameters.
                    if (ReflectMembers.isAssignable(argTypes, eachMethod.getParameterTypes(), true)) {
                        // If an interface or superclass declares the same signature, that
                        // declaration is kept and the scan stops when compareParameterTypes
                        // returns below zero; otherwise the candidate itself is kept and the scan
                        // goes on, so a later accepted overload replaces an earlier one.
                        exactMatch = findSuperMethod(eachMethod);
                        if (exactMatch != null
                                && ReflectMembers.compareParameterTypes(exactMatch.getParameterTypes(), eachMethod.getParameterTypes(), argTypes) < 0) {
                            break;
                        }
                        exactMatch = eachMethod;
                    }
                }
                // The first class in the chain with any accepted candidate ends the search; null
                // here moves on to the superclass, and a null result after Object means no method
                // was found.
                method = exactMatch;
                if (method != null) {
                    break;
                }
                clazz = clazz.getSuperclass();
            }
            if (method != null) {
                ReflectMembers.makeAccessible(method);
            }
        }

        return method;
    }

    /**
     * 在接口及父类中找到同名同参数的方法
     */
    private static Method findSuperMethod(Method method) {
        Class<?> clazz = method.getDeclaringClass();
        String methodName = method.getName();
        Class<?>[] argTypes = method.getParameterTypes();
        Method superMethod = findInInterfaces(clazz, methodName, argTypes);
        if (superMethod == null) {
            superMethod = findInSuperclasses(clazz, methodName, argTypes);
        }
        return superMethod;
    }

    /**
     * 找到父类的方法
     */
    private static Method findInSuperclasses(Class<?> clazz, String methodName, Class<?>... argTypes) {
        // Checks only the immediate superclass, recursing upward on a miss; returns null once the
        // chain passes Object.
        clazz = clazz.getSuperclass();
        try {
            return clazz != null ? clazz.getDeclaredMethod(methodName, argTypes) : null;
        } catch (NoSuchMethodException e) {
            return findInSuperclasses(clazz, methodName, argTypes);
        }
    }

    /**
     * 接口实现的方法
     */
    private static Method findInInterfaces(Class<?> clazz, String methodName, Class<?>... argTypes) {
        while (clazz != null) {
            Class<?>[] interfaceTypes = clazz.getInterfaces();
            for (int i = 0; i < interfaceTypes.length; i++) {
                try {
                    // Returns on the first interface, directly implemented or inherited through a
                    // super-interface, that declares this exact signature, before climbing to the
                    // superclass's interfaces.
                    return interfaceTypes[i].getDeclaredMethod(methodName, argTypes);
                } catch (NoSuchMethodException e) {
                    Method method = findInInterfaces(interfaceTypes[i], methodName, argTypes);
                    if (method != null)
                        return method;
                }
            }
            clazz = clazz.getSuperclass();
        }

        return null;
    }

}
