/*
 * Holds a width-to-height ratio and shares reduced instances through a static cache. of reduces
 * the pair with Euclid's algorithm and returns the cached instance for the reduced "x:y" key, and
 * parse splits text on ':' and hands the two numbers to of. Equality, hashing and ordering all use
 * the float from ratio(), so 4:3 and 8:6 are equal even when one came from the public constructor
 * and was never reduced.
 */
package app.aspect;

import java.util.HashMap;

public final class AspectRatio implements Comparable<AspectRatio> {
    /**
     * Keyed by the reduced "x:y" text, so of(16, 9) and of(32, 18) return one shared instance.
     */
    public static final HashMap<String, AspectRatio> cache = new HashMap<>(16);
    public final int aspectX;
    public final int aspectY;

    public AspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    public static AspectRatio of(int x, int y) {
        // Euclid's algorithm: reduce the ratio by the greatest common divisor
        int gcd = x;
        int remainder;
        for (int divisor = y; divisor != 0; divisor = remainder) {
            remainder = gcd % divisor;
            gcd = divisor;
        }
        // gcd is 0 only when both inputs are 0, and the division is skipped then. For of(1920,
        // 1080), gcd goes 1920, 1080, 840, 240, 120, which yields 16:9.
        int x2 = gcd > 0 ? x / gcd : x;
        int y2 = gcd > 0 ? y / gcd : y;
        String key = x2 + ":" + y2;
        AspectRatio ratio = cache.get(key);
        if (ratio == null) {
            ratio = new AspectRatio(x2, y2);
            cache.put(key, ratio);
        }
        return ratio;
    }

    public static AspectRatio parse(String input) {
        String[] strings = input.split(":");
        // Exactly one ':' is allowed. "16:9" passes and "16:9:1" is rejected here, while a
        // non-number part fails in Integer.parseInt with the same exception type.
        if (strings.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        }
        return of(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]));
    }

    public final float ratio() {
        return (float) this.aspectX / this.aspectY;
    }

    @Override // java.lang.Comparable
    public final int compareTo(AspectRatio another) {
        return Float.compare(ratio(), another.ratio());
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        return ratio() == other.ratio();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Float.floatToIntBits(ratio());
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.aspectX + ":" + this.aspectY;
    }
}
