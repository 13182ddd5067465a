/*
 * Action value holding the new bold flag, compared by value so equal flags give equal instances
 * and hashes.
 */
package app.watermark2;

public final class BoldToggled implements Action {
    public final boolean bold;

    public BoldToggled(boolean bold) {
        this.bold = bold;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A null argument fails instanceof and yields false before any cast.
        return other instanceof BoldToggled && this.bold == ((BoldToggled) other).bold;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.bold);
    }

    @Override
    public final String toString() {
        return "BoldToggled(bold=" + this.bold + ")";
    }
}
