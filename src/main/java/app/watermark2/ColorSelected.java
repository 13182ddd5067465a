package app.watermark2;

/**
 * Represents the selection of a new watermark color.
 *
 * @param color The new color value as an Int.
 */
public final class ColorSelected implements Action {
    public final int color;

    public ColorSelected(int color) {
        this.color = color;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof ColorSelected)) return false;
        // Events with the same color value are equal. The hash is that int itself, so color 5
        // hashes to 5.
        return this.color == ((ColorSelected) other).color;
    }

    public final int hashCode() {
        return java.lang.Integer.hashCode(this.color);
    }

    public final java.lang.String toString() {
        return "ColorSelected(color=" + this.color + ")";
    }
}
