/*
 * Resolves resource ids at run time from a name and a type ("id", "layout", "drawable", "string",
 * "color"), looked up in the context's own package.
 */
package com.obdeno.fxkernel.framework.common;

import android.content.Context;

/**
 * 按名称查找资源id，找不到时为0
 */
public class ResUtil {

    public static int getID(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getLayoutID(String name, Context context) {
        return get(name, "layout", context);
    }

    public static int getDrawableID(String name, Context context) {
        return get(name, "drawable", context);
    }

    public static int getStringID(String name, Context context) {
        return get(name, "string", context);
    }

    public static int getColorID(String name, Context context) {
        return get(name, "color", context);
    }

    private static int get(String name, String type, Context context) {
        // getIdentifier searches by name; an unknown name yields 0, which callers must check
        // before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
