package com.bx.timeline.expandable;

public class PackedPositionUtils {
    /**
     * Puts value into the low 32 bits and sets all of the high 32 bits.
     */
    public static long packInt(int value) {
        // Example: packInt(7) is 0xFFFFFFFF00000007, so unpackHigh returns -1 and unpackLow
        // returns 7.
        return (long) value & 0xffffffffL | 0xffffffff00000000L;
    }

    public static long packPair(int low, int high) {
        // low is masked so a negative value cannot spill into the high half. Example: packPair(5,
        // 2) is 0x0000000200000005.
        return (long) low & 0xffffffffL | (long) high << 32;
    }

    public static int unpackHigh(long packed) {
        return (int) (packed >>> 32);
    }

    public static int unpackLow(long packed) {
        return (int) (packed & 0xffffffff);
    }
}
