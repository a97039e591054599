/*
 * Small helpers for argument and type arrays used by reflective lookups. Null and empty arrays are
 * folded into shared empty constants so callers never pass null to reflection. getAllInterfaces
 * walks a class, its superclasses and every super-interface, collecting each interface once in
 * discovery order.
 */
package com.cn21.hotfix.proxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Type转变的工具类
 */
public class ReflectTypes {

    /**
     * Shared across callers; safe to share only because a zero-length array cannot be written to.
     */
    static final Object[] EMPTY_ARGS = new Object[0];
    static final Class<?>[] EMPTY_TYPES = new Class[0];

    /**
     * 获取类及其父类实现的所有接口Class
     */
    public static List<Class<?>> getAllInterfaces(Class<?> cls) {
        if (cls == null)
            return null;

        // LinkedHashSet keeps first-seen order and drops repeats, so an interface reached through
        // two paths appears once.
        LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<Class<?>>();
        collectInterfaces(cls, interfacesFound);

        return new ArrayList<Class<?>>(interfacesFound);
    }

    private static void collectInterfaces(Class<?> cls, HashSet<Class<?>> interfacesFound) {
        while (cls != null) {
            Class<?>[] interfaces = cls.getInterfaces();
            for (Class anInterface : interfaces) {
                // Recursing only when add returns true visits each interface once; for an
                // interface, getSuperclass is null, so the loop handles just its super-interfaces.
                if (interfacesFound.add(anInterface)) {
                    collectInterfaces(anInterface, interfacesFound);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * 比较参数个数是否一致
     */
    static boolean argsMatch(Object[] args1, Object[] args2) {
        // Compares only lengths, treating null like an empty array: null and {} match, {a} and {b}
        // match, {a} and null do not.
        if (args1 == null && args2 == null)
            return true;
        else if (args1 == null && args2.length == 0)
            return true;
        else if (args2 == null && args1.length == 0)
            return true;
        else if (args1 == null || args2 == null)
            return false;
        else if (args1.length != args2.length)
            return false;
        return true;
    }

    /**
     * 获取Type[] , 如果为空 return{}
     */
    static Class<?>[] normalizeTypes(Class<?>[] types){
        return types == null || types.length == 0 ? EMPTY_TYPES : types;
    }

    /**
     * 获取参数Type
     */
    static Class<?>[] getArgTypes(Object... args) {
        if (args == null)
            return null;
        if (args.length == 0) {
            return EMPTY_TYPES;
        } else {
            Class<?>[] types = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // A null argument yields a null type slot, because a null value has no runtime
                // class.
                types[i] = args[i] == null ? null : args[i].getClass();
            }
            return types;
        }
    }

    /**
     * 获取Objects[] , 如果为空 同 Type Return{}
     */
    static Object[] normalizeArgs(Object[] args) {
        return args == null || args.length == 0 ? EMPTY_ARGS : args;
    }

}
