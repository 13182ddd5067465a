/*
 * Action value carrying a size int, compared and hashed by that number alone.
 */
package app.watermark2;

public final class SizeChanged implements Action {
    public final int size;

    public SizeChanged(int size) {
        // The size is kept exactly as passed, with no range check or scaling.
        this.size = size;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof SizeChanged && this.size == ((SizeChanged) other).size;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "SizeChanged(progress=" + this.size + ")";
    }
}
