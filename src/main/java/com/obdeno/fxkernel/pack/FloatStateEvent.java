/*
 * Event carrying a floating-window state code. The factories give 2 for show and 3 for remove,
 * while the public constructor accepts any int.
 */
package com.obdeno.fxkernel.pack;

public class FloatStateEvent {
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_REMOVE = 3;
    public int code;

    public FloatStateEvent(int type) {
        this.code = type;
    }

    public int getCode() {
        return code;
    }

    public static FloatStateEvent createShowEvent() {
        return new FloatStateEvent(TYPE_SHOW);
    }

    public static FloatStateEvent createRemoveEvent() {
        return new FloatStateEvent(TYPE_REMOVE);
    }

}
