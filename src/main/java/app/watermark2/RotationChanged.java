/*
 * Action value carrying a rotation progress int, compared and hashed by that number alone.
 */
package app.watermark2;

public final class RotationChanged implements Action {
    public final int progress;

    public RotationChanged(int progress) {
        // Stored as given; no bounds check or conversion to an angle happens here.
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof RotationChanged && this.progress == ((RotationChanged) other).progress;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.progress);
    }

    @Override
    public final String toString() {
        return "RotationChanged(progress=" + this.progress + ")";
    }
}
