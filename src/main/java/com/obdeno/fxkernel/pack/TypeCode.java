package com.obdeno.fxkernel.pack;

public class TypeCode {
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public int code;

    public TypeCode(int type) {
        this.code = type;
    }

    public int getCode() {
        return code;
    }

    public static TypeCode createTypeTwo() {
        return new TypeCode(TYPE_TWO);
    }

    public static TypeCode createTypeThree() {
        return new TypeCode(TYPE_THREE);
    }

}
