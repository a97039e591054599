package com.cn21.hotfix.proxy;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 * Helpers for picking a method by the runtime types of its arguments: whether argument types fit
 * a parameter list (with boxing and widening), and which of two fitting lists is closer.
 */
class ReflectMembers {

    private static final Class<?>[] WIDENING_ORDER = {
            Byte.TYPE, Short.TYPE, Character.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE
    };

    /** Makes a non-public member or a member of a non-public class callable. */
    static void makeAccessible(AccessibleObject object) {
        if (object == null || object.isAccessible()) {
            return;
        }
        if (object instanceof Member) {
            Member member = (Member) object;
            if (Modifier.isPublic(member.getModifiers())
                    && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return;
            }
        }
        try {
            object.setAccessible(true);
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Whether arguments of the types in from can be passed to parameters of the types in to. A
     * null entry in from (a null argument) fits any non-primitive parameter.
     */
    static boolean isAssignable(Class<?>[] from, Class<?>[] to, boolean autoboxing) {
        from = ReflectTypes.normalizeTypes(from);
        to = ReflectTypes.normalizeTypes(to);
        if (from.length != to.length) {
            return false;
        }
        for (int i = 0; i < from.length; i++) {
            if (!isAssignable(from[i], to[i], autoboxing)) {
                return false;
            }
        }
        return true;
    }

    static boolean isAssignable(Class<?> from, Class<?> to, boolean autoboxing) {
        if (to == null) {
            return false;
        }
        if (from == null) {
            return !to.isPrimitive();
        }
        if (autoboxing) {
            if (from.isPrimitive() && !to.isPrimitive()) {
                from = wrap(from);
            } else if (!from.isPrimitive() && to.isPrimitive()) {
                from = unwrap(from);
                if (from == null) {
                    return false;
                }
            }
        }
        if (from.equals(to)) {
            return true;
        }
        if (from.isPrimitive()) {
            return to.isPrimitive() && widens(from, to);
        }
        return to.isAssignableFrom(from);
    }

    /**
     * Negative when the parameter list left fits the actual argument types more closely than
     * right, positive when right does, 0 when they are as close.
     */
    static int compareParameterTypes(Class<?>[] left, Class<?>[] right, Class<?>[] actual) {
        float leftCost = totalCost(actual, left);
        float rightCost = totalCost(actual, right);
        return leftCost < rightCost ? -1 : rightCost < leftCost ? 1 : 0;
    }

    private static float totalCost(Class<?>[] actual, Class<?>[] params) {
        actual = ReflectTypes.normalizeTypes(actual);
        float cost = 0;
        for (int i = 0; i < actual.length && i < params.length; i++) {
            cost += cost(actual[i], params[i]);
        }
        return cost;
    }

    /** Steps from the argument type up to the parameter type; interfaces cost a little more. */
    private static float cost(Class<?> from, Class<?> to) {
        if (from == null) {
            return 1.5f;
        }
        if (to.isPrimitive() || from.isPrimitive()) {
            Class<?> a = from.isPrimitive() ? from : unwrap(from);
            Class<?> b = to.isPrimitive() ? to : unwrap(to);
            float c = (a != from || b != to) ? 0.1f : 0f;
            if (a == null || b == null) {
                return c + 1.5f;
            }
            return c + Math.max(0, indexOf(b) - indexOf(a)) * 0.1f;
        }
        float c = 0;
        Class<?> walk = from;
        while (walk != null && !to.equals(walk)) {
            if (to.isInterface() && to.isAssignableFrom(walk)) {
                return c + 0.25f;
            }
            c++;
            walk = walk.getSuperclass();
        }
        return walk == null ? c + 1.5f : c;
    }

    private static boolean widens(Class<?> from, Class<?> to) {
        if (from == Boolean.TYPE || to == Boolean.TYPE || from == Void.TYPE || to == Void.TYPE) {
            return false;
        }
        if (from == Character.TYPE) {
            return to == Integer.TYPE || to == Long.TYPE || to == Float.TYPE || to == Double.TYPE;
        }
        if (to == Character.TYPE) {
            return false;
        }
        return indexOf(from) < indexOf(to);
    }

    private static int indexOf(Class<?> primitive) {
        for (int i = 0; i < WIDENING_ORDER.length; i++) {
            if (WIDENING_ORDER[i] == primitive) {
                return i;
            }
        }
        return -1;
    }

    private static Class<?> wrap(Class<?> c) {
        if (c == Integer.TYPE) return Integer.class;
        if (c == Long.TYPE) return Long.class;
        if (c == Boolean.TYPE) return Boolean.class;
        if (c == Byte.TYPE) return Byte.class;
        if (c == Short.TYPE) return Short.class;
        if (c == Character.TYPE) return Character.class;
        if (c == Float.TYPE) return Float.class;
        if (c == Double.TYPE) return Double.class;
        return c;
    }

    private static Class<?> unwrap(Class<?> c) {
        if (c == Integer.class) return Integer.TYPE;
        if (c == Long.class) return Long.TYPE;
        if (c == Boolean.class) return Boolean.TYPE;
        if (c == Byte.class) return Byte.TYPE;
        if (c == Short.class) return Short.TYPE;
        if (c == Character.class) return Character.TYPE;
        if (c == Float.class) return Float.TYPE;
        if (c == Double.class) return Double.TYPE;
        return null;
    }
}
