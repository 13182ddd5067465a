/*
 * Immutable width-by-height pair. Equality checks both dimensions, but ordering uses area only, so
 * 4x1 and 2x2 compare as 0 yet are not equal.
 */
package app.aspect;

public final class Size2 implements Comparable<Size2> {
    public final int height;
    public final int width;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final Size2 transpose() {
        return new Size2(this.height, this.width);
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof Size2) {
            Size2 i = (Size2) o;
            return this.width == i.width && this.height == i.height;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Width is rotated by 16 bits before the XOR with height. For example, 1x2 hashes to
        // 65538.
        return ((this.width << 16) | (this.width >>> 16)) ^ this.height;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.width + "x" + this.height;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Size2 size) {
        // Positive when this area is larger: 1920x1080 against 1280x720 gives 2073600 - 921600 =
        // 1152000.
        return (this.width * this.height) - (size.width * size.height);
    }
}
