/*
 * Reflection helpers: collecting every class and interface a type inherits, printing a method's
 * signature details to standard output, and checking whether the caller is on the main thread.
 * getAllTypes walks the superclass chain and passes each level's interfaces to collectInterfaces,
 * which recurses into their super-interfaces.
 */
package com.obdeno.fxkernel.pack;

import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.Set;

public final class ReflectHelper {
    public static Set<Class<?>> getAllTypes(Class<?> cls) {
        // Interfaces reached through several paths are stored once. For a class the set includes
        // cls itself and Object. An interface has no superclass, so only it and its
        // super-interfaces come back, and a null cls gives an empty set.
        HashSet hashSet = new HashSet();
        while (cls != null) {
            hashSet.add(cls);
            // For ArrayList, the first pass adds ArrayList with List, Collection, Iterable,
            // RandomAccess, Cloneable and Serializable, then the loop moves on to AbstractList.
            collectInterfaces(hashSet, cls.getInterfaces());
            cls = cls.getSuperclass();
        }
        return hashSet;
    }

    /**
     * Builds one report in a fixed order: name, erased parameter types, generic parameter types,
     * type variables, declared annotations, all annotations, exception types, erased and generic
     * return type, and declaring class. Each list item is followed by a separator, and the whole
     * report is printed with a single println.
     */
    public static void printMethodInfo(Method method) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).append(method.getName()).append("\n");
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        for (Class<?> cls : method.getParameterTypes()) {
            sb.append(cls.getName()).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        for (Type type : method.getGenericParameterTypes()) {
            sb.append(type).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        for (TypeVariable<Method> typeVariable : method.getTypeParameters()) {
            sb.append(typeVariable.getName()).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // For a Method, getAnnotations and getDeclaredAnnotations give the same annotations,
        // because method annotations are not inherited, so these two sections match.
        for (Annotation annotation : method.getDeclaredAnnotations()) {
            sb.append(annotation).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        for (Annotation annotation2 : method.getAnnotations()) {
            sb.append(annotation2).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        for (Class<?> cls2 : method.getExceptionTypes()) {
            sb.append(cls2.getName()).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).append(method.getReturnType());
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).append(method.getGenericReturnType());
        sb.append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).append(method.getDeclaringClass());
        sb.append("\n");
        System.out.println(sb.toString());
    }

    /**
     * Recurses depth first through super-interfaces. An empty array ends a branch, and the set
     * absorbs duplicates.
     */
    public static void collectInterfaces(Set<Class<?>> set, Class<?>[] clsArr) {
        for (Class<?> cls : clsArr) {
            set.add(cls);
            collectInterfaces(set, cls.getInterfaces());
        }
    }

    /**
     * True only when the calling thread's looper is the main looper. A thread without a looper
     * gets null from myLooper and so false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
