/*
 * Draws random ints from inclusive ranges. Some variants redraw until the value avoids one or
 * three excluded indices, one picks between two ranges with even odds, and one returns ten draws.
 * Every variant goes through random, which returns 0 when both bounds are 0.
 */
package com.jalnotia.englishdictionary.util;

public class UtilRandom {

    /**
     * Redraws until the value differs from rd_original. For example, min 0, max 3 and original 2
     * yield 0, 1 or 3. This needs some other value in the range to ever return.
     */
    public static int getRandomIndex(int rd_original, int min, int max) {
        if (min == 0 && max == 0) {
            return 0;
        }
        for (; ; ) {
            int index = random(min, max);
            if (index == rd_original) {
                continue;
            } else {
                return index;
            }
        }
    }

    public static int getRandomIndex(int rd_internal1, int rd_internal2, int rd_original, int min, int max) {
        if (min == 0 && max == 0) {
            return 0;
        }
        for (; ; ) {
            int index = random(min, max);
            if (index == rd_internal1 || index == rd_internal2 || index == rd_original) {
                continue;
            } else {
                return index;
            }
        }
    }

    /**
     * random(1, 2) yields 1 or 2 with about equal odds, which selects the range.
     */
    public static int getRandomIndex(int start, int end, int randomStart, int randomEnd) {
        int random = random(1, 2);
        if (random == 1) {
            return random(start, end);
        } else {
            return random(randomStart, randomEnd);
        }
    }

    /**
     * The ten draws are independent, so duplicates can occur.
     */
    public static int[] getRandomIndex(int start, int end) {
        int[] results = new int[10];
        results[0] = random(start, end);
        results[1] = random(start, end);
        results[2] = random(start, end);
        results[3] = random(start, end);
        results[4] = random(start, end);
        results[5] = random(start, end);
        results[6] = random(start, end);
        results[7] = random(start, end);
        results[8] = random(start, end);
        results[9] = random(start, end);
        return results;
    }

    public static int random(int min, int max) {
        if (min == 0 && max == 0) {
            return 0;
        }
        // Discard a time-dependent number of values before drawing
        for (int j = 0; j < System.currentTimeMillis() % 100; ++j) {
            Math.random();
        }
        // With min 1 and max 2, Math.random()*2+1 falls in [1,3) and truncates to 1 or 2.
        int nextInt = (int) (Math.random() * (max - min + 1) + min);
        if (nextInt > max)
            nextInt = max;

        if (nextInt < min)
            nextInt = min;

        return nextInt;
    }

}
