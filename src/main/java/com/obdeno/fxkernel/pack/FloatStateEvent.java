package com.obdeno.fxkernel.pack;

public class FloatStateEvent {
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public int code;

    public FloatStateEvent(int type) {
        this.code = type;
    }

    public int getCode() {
        return code;
    }

    public static FloatStateEvent createShowEvent() {
        return new FloatStateEvent(TYPE_TWO);
    }

    public static FloatStateEvent createTypeThree() {
        return new FloatStateEvent(TYPE_THREE);
    }

}
