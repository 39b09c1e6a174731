package com.cylatra.bitmap;

public class BitFlags {

    private static final int THRESHOLD_VALUE = 100;

    public static int toggleFlag(Integer position, Integer value){
        // don't exceed threshold
        if(position < THRESHOLD_VALUE) {
            // Positions of 100 or more are returned unchanged rather than toggled.
            return setBit(value, position, !isBitSet(value, position));
        }
        else
            return position;
    }

    /**
     * Returns true if the bit at index is set to 1.
     */
    public static boolean isBitSet(int value, int position) {
        // plain value below the threshold, compared directly
        if (value < THRESHOLD_VALUE)
            return position == value;
            // bit field stored above the threshold
        else
            return ((((value - THRESHOLD_VALUE) >> position) & 1) == 1);
    }

    /**
     * Set a flag on or off.
     */
    public static int setBit(int value, int position, boolean on) {
        // Values at or above 100 hold a bit field offset by 100; values below are plain, so the
        // field starts empty and any plain value is discarded.
        if (value >= THRESHOLD_VALUE)
            value -= THRESHOLD_VALUE;
        if (on)
            value |= 1 << position;
        else
            value &= ~(1 << position);
        // The offset is always re-added, so the result is at least 100 and never mistaken for a
        // plain value by isBitSet.
        value += THRESHOLD_VALUE;
        return value;
    }
}
