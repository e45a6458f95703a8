/*
 * Builds a name-to-column map for an entity class by scanning its declared fields and then each
 * superclass in turn. Only fields that are non-static, non-transient, annotated with Column and of
 * a type that has a registered converter are kept. getColumnEntities creates a fresh
 * insertion-ordered map and hands it to the recursive collectColumns, so the subclass's columns
 * come before inherited ones.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xutils.common.util.LogUtil;
import com.obdeno.fxkernel.framework.xutils.db.annotation.Column;
import com.obdeno.fxkernel.framework.xutils.db.converter.ColumnConverterFactory;
import com.obdeno.fxkernel.framework.xutils.db.table.ColumnEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ColumnScanner {

    /**
     * Synchronized, so concurrent callers scan one at a time; each call returns a new map, and
     * callers never share one.
     */
    public static synchronized LinkedHashMap<String, ColumnEntity> getColumnEntities(final Class<?> entityType) {
        LinkedHashMap<String, ColumnEntity> result = new LinkedHashMap<String, ColumnEntity>();
        collectColumns(entityType, result);
        return result;
    }

    public static void collectColumns(final Class<?> entityType,
                                      final HashMap<String, ColumnEntity> columnMap) {

        // Recursion ends here, so fields declared on Object are never scanned.
        if (Object.class.equals(entityType)) return;
        try {
            Field[] fields = entityType.getDeclaredFields();
            for (Field field : fields) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                    continue;
                }

                Column column = field.getAnnotation(Column.class);
                if (column != null && ColumnConverterFactory.isSupportColumnConverter(field.getType())) {
                    ColumnEntity columnEntity = new ColumnEntity(entityType, field, column);
                    // The first name seen wins. Because the subclass is scanned before its
                    // parents, a subclass column hides a same-named column declared higher up.
                    if (!columnMap.containsKey(columnEntity.getName())) {
                        columnMap.put(columnEntity.getName(), columnEntity);
                    }
                }
            }
            collectColumns(entityType.getSuperclass(), columnMap);
        } catch (Throwable e) {
            LogUtil.e(e.getMessage(), e);
        }
    }
}
