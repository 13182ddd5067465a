/*
 * Immutable folder event carrying one boolean, with value equality, so two events with the same
 * flag compare equal and hash alike.
 */
package app.events4;

public final class FoldersAvailabilityChecked implements FolderEvent {
    public final boolean hasFolders;

    public FoldersAvailabilityChecked(boolean hasFolders) {
        this.hasFolders = hasFolders;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof FoldersAvailabilityChecked)) return false;
        FoldersAvailabilityChecked foldersAvailabilityChecked = (FoldersAvailabilityChecked) other;
        return this.hasFolders == foldersAvailabilityChecked.hasFolders;
    }

    @Override
    public final int hashCode() {
        // Hashing the same field that equals compares keeps the two consistent.
        return Boolean.hashCode(this.hasFolders);
    }

    @Override
    public final String toString() {
        return "FoldersAvailabilityChecked(hasFolders=" + this.hasFolders + ")";
    }
}
