package app.documents4;

import intent.DocumentsIntent;

/**
 * Updates the file sorting preferences.
 *
 * @param sortByName    Whether to sort by name.
 * @param sortAscending Whether the sort order is ascending (true) or descending (false).
 */
public final class UpdateSorting extends DocumentsIntent {
    public final boolean sortByName;
    public final boolean sortAscending;

    public UpdateSorting(boolean sortByName, boolean sortAscending) {
        this.sortByName = sortByName;
        this.sortAscending = sortAscending;
    }
    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateSorting)) return false;
        UpdateSorting o = (UpdateSorting) other;
        // Both flags must match for two updates to be equal.
        return this.sortByName == o.sortByName && this.sortAscending == o.sortAscending;
    }
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. So (true, false) hashes to
        // 31*1231 + 1237 = 39398.
        int result = java.lang.Boolean.hashCode(sortByName);
        result = 31 * result + java.lang.Boolean.hashCode(sortAscending);
        return result;
    }
    public final java.lang.String toString() {
        return "UpdateSorting(sortByName=" + sortByName + ", sortAscending=" + sortAscending + ")";
    }
}
