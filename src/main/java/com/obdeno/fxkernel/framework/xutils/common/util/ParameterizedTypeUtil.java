/*
 * Finds a generic type argument by walking up a type hierarchy through reflection.
 */
package com.obdeno.fxkernel.framework.xutils.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParameterizedTypeUtil {

    /**
     * ownerType声明或继承的declaredClass的第paramIndex个类型参数，经由父类型传递的类型变量会被替换为实际类型
     */
    public static Type getParameterizedType(Type ownerType, Class<?> declaredClass, int paramIndex) {
        Class<?> cls;
        Type[] args = null;
        if (ownerType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) ownerType;
            cls = (Class<?>) pt.getRawType();
            args = pt.getActualTypeArguments();
        } else if (ownerType instanceof Class) {
            cls = (Class<?>) ownerType;
        } else {
            return null;
        }
        // The target type is reached here; a raw Class has no arguments, so null is returned.
        if (cls == declaredClass) {
            return args == null ? null : args[paramIndex];
        }
        // Interfaces are searched before the superclass, depth first, and the first non-null
        // answer wins.
        List<Type> supers = new ArrayList<>(Arrays.asList(cls.getGenericInterfaces()));
        if (cls.getGenericSuperclass() != null) {
            supers.add(cls.getGenericSuperclass());
        }
        for (Type superType : supers) {
            Type found = getParameterizedType(superType, declaredClass, paramIndex);
            // Maps a type variable back through this level. For MyCb extends Base<Foo> and Base<T>
            // implements CommonCallback<T>, the search finds T at Base's level and returns Foo
            // from Base<Foo>'s arguments. With a raw owner, the variable passes up unchanged.
            if (found instanceof TypeVariable && args != null) {
                TypeVariable<?>[] vars = cls.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    if (vars[i].equals(found)) {
                        return args[i];
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
