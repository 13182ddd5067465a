/*
 * Action value carrying the opacity progress as an int, compared and hashed by that number alone.
 */
package app.watermark2;

/**
 * Represents a change in the watermark's opacity.
 *
 * @param progress The new progress value.
 */
public final class OpacityChanged implements Action {
    public final int progress;

    /**
     * The progress is stored unchanged, and no range is enforced, so any int, negative included,
     * is accepted.
     */
    public OpacityChanged(int progress) {
        this.progress = progress;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof OpacityChanged)) return false;
        return this.progress == ((OpacityChanged) other).progress;
    }

    public final int hashCode() {
        return java.lang.Integer.hashCode(this.progress);
    }

    public final java.lang.String toString() {
        return "OpacityChanged(progress=" + this.progress + ")";
    }
}
