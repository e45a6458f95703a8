/*
 * Tells whether a field type can be stored as a column: primitives, any Number subclass, Boolean,
 * Character, String, byte arrays or java.util.Date.
 */
package com.obdeno.fxkernel.framework.xutils.db.converter;

import java.util.Date;

/**
 * 能存为数据库列的字段类型
 */
public class ColumnConverterFactory {
    public static boolean isSupportColumnConverter(Class<?> columnType) {
        return columnType.isPrimitive() || Number.class.isAssignableFrom(columnType) || columnType == Boolean.class
                || columnType == Character.class || columnType == String.class || columnType == byte[].class
                || columnType == Date.class;
    }
}
