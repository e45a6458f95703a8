/*
 * Wraps a class and a target object so constructors and methods can be found by the runtime types
 * of the arguments and then invoked. Each call returns a new wrapper around its result. A chain
 * starts with reflect, continues with newInstance or method, and ends with get. Lookup takes the
 * first declared member whose parameter count matches and whose types accept the arguments. With
 * overloads, the pick therefore follows the order in which reflection lists members.
 */
package com.obdeno.fxkernel.framework.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射：按参数类型(基本类型与包装类同等)找构造方法和方法，失败抛出ReflectException
 */
public final class ReflectUtils {
    private final Class<?> type;
    /**
     * For a class wrapper this holds the Class itself, so method invokes against a Class object.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        // With the class as the target, only static methods can be invoked; an instance method
        // fails and is rethrown as ReflectException.
        return new ReflectUtils(clazz, clazz);
    }

    public static ReflectUtils reflect(Object object) {
        // A null object is wrapped with Object as its type, so later lookups search Object's
        // methods.
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    public ReflectUtils newInstance(Object... args) {
        Class<?>[] types = typesOf(args);
        // Only the class's own declared constructors are searched. The first match is made
        // accessible, so private constructors work too.
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), types)) {
                try {
                    constructor.setAccessible(true);
                    return new ReflectUtils(type, constructor.newInstance(args));
                } catch (InvocationTargetException e) {
                    // The constructor's own exception is unwrapped so callers see the real cause.
                    throw new ReflectException(e.getCause());
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    public ReflectUtils method(String name, Object... args) {
        Class<?>[] types = typesOf(args);
        // The search walks from the type up through its superclasses, so a subclass method is
        // found before a same-signature one above it; interfaces are not searched.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method m : t.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), types)) {
                    try {
                        m.setAccessible(true);
                        Object result = m.invoke(object, args);
                        // A null result, as from a void method, gives a wrapper with type Object
                        // whose get returns null.
                        return result == null ? reflect((Object) null) : reflect(result);
                    } catch (InvocationTargetException e) {
                        throw new ReflectException(e.getCause());
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        // Reached only when no class in the chain has a method with this name and a matching
        // signature.
        throw new ReflectException(new NoSuchMethodException(type.getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) object;
    }

    private static Class<?>[] typesOf(Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null argument has no runtime type and is recorded as null, which matches any
            // non-primitive parameter.
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    private static boolean matches(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length != actual.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (actual[i] == null) {
                // A primitive parameter cannot take null, so that signature is rejected.
                if (declared[i].isPrimitive()) {
                    return false;
                }
            } else if (!wrap(declared[i]).isAssignableFrom(wrap(actual[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Of the primitives, only void.class reaches this line.
        return Void.class;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
