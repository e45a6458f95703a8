/*
 * Describes one table column, taking its name from the field's @Column annotation.
 */
package com.obdeno.fxkernel.framework.xutils.db.table;

import com.obdeno.fxkernel.framework.xutils.db.annotation.Column;

import java.lang.reflect.Field;

public class ColumnEntity {
    private final String name;

    public ColumnEntity(Class<?> entityType, Field field, Column column) {
        this.name = column.name();
    }

    public String getName() {
        return name;
    }
}
