package com.obdeno.fxkernel.framework.xutils.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeUtil {

    /**
     * ownerType声明或继承的declaredClass的第paramIndex个类型参数
     */
    public static Type getParameterizedType(Type ownerType, Class<?> declaredClass, int paramIndex) {
        if (ownerType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) ownerType;
            if (pt.getRawType() == declaredClass) {
                return pt.getActualTypeArguments()[paramIndex];
            }
            ownerType = pt.getRawType();
        }
        if (!(ownerType instanceof Class)) {
            return null;
        }
        Class<?> cls = (Class<?>) ownerType;
        for (Type itf : cls.getGenericInterfaces()) {
            Type found = getParameterizedType(itf, declaredClass, paramIndex);
            if (found != null) {
                return found;
            }
        }
        return cls.getGenericSuperclass() == null ? null
                : getParameterizedType(cls.getGenericSuperclass(), declaredClass, paramIndex);
    }
}
