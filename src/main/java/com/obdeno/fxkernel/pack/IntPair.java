package com.obdeno.fxkernel.pack;

public final class IntPair {
    public int f;

    public int s;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntPair that = (IntPair) o;

        if (f != that.f) return false;
        if (s != that.s) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = f;
        result = 31 * result + s;
        return result;
    }
}
