package com.telrono.overseas.advlib.__remote__.utils.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods by name on an object, or static methods on a class found by name, so the SDK can
 * reach hidden platform classes and call host listeners of any type. Failures surface as
 * RuntimeException (the cause is kept).
 */
public class Reflector {
    public final Object object;
    public final Class<?> type;

    public Reflector(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    /**
     * Static calls on the named class.
     */
    public static Reflector forName(String className) {
        try {
            return new Reflector(null, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls on the object; calls on null fail.
     */
    public static Reflector on(Object object) {
        return new Reflector(object, object == null ? null : object.getClass());
    }

    public Reflector call(String name) {
        return call(name, new Object[0]);
    }

    /**
     * The first method of that name whose parameters take the arguments; its result (null for
     * void) is wrapped for the next call.
     */
    public Reflector call(String name, Object[] args) {
        if (type == null) {
            throw new RuntimeException(new NullPointerException("call " + name + " on null"));
        }
        Method method = findMethod(name, args);
        if (method == null) {
            throw new RuntimeException(new NoSuchMethodException(type.getName() + "." + name));
        }
        try {
            method.setAccessible(true);
            Object target = Modifier.isStatic(method.getModifiers()) ? null : object;
            return on(method.invoke(target, args));
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Method findMethod(String name, Object[] args) {
        for (Method method : type.getMethods()) {
            if (matches(method, name, args)) {
                return method;
            }
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (matches(method, name, args)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean matches(Method method, String name, Object[] args) {
        if (!method.getName().equals(name)) {
            return false;
        }
        Class<?>[] params = method.getParameterTypes();
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null) {
                if (params[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }
}
