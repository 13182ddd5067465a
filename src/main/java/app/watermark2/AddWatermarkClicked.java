/*
 * Action value holding a single saveAsCopy flag, compared by value so two clicks with the same
 * flag are equal and share a hash.
 */
package app.watermark2;

public final class AddWatermarkClicked implements Action {
    public final boolean saveAsCopy;

    public AddWatermarkClicked(boolean saveAsCopy) {
        this.saveAsCopy = saveAsCopy;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null before the cast.
        return other instanceof AddWatermarkClicked && this.saveAsCopy == ((AddWatermarkClicked) other).saveAsCopy;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.saveAsCopy);
    }

    @Override
    public final String toString() {
        return "AddWatermarkClicked(saveAsCopy=" + this.saveAsCopy + ")";
    }
}
