/*
 * A mutable pair of ints with value equality: two pairs are equal when both fields match. The hash
 * is 31*first+second, so (1,2) hashes to 33.
 */
package com.obdeno.fxkernel.pack;

public final class IntPair {
    public int first;

    public int second;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntPair that = (IntPair) o;

        if (first != that.first) return false;
        if (second != that.second) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = first;
        result = 31 * result + second;
        return result;
    }
}
