/*
 * A sorting action that carries whether to sort by name and in which direction, with value
 * equality over both flags.
 */
package app.documents3;

import y5.DocumentBrowserAction;

public final class UpdateSorting extends DocumentBrowserAction {

    public final boolean sortAscending;
    public final boolean sortByName;

    /**
     * The constructor takes sortByName first, which is the reverse of the field declaration order.
     */
    public UpdateSorting(boolean sortByName, boolean sortAscending) {
        this.sortByName = sortByName;
        this.sortAscending = sortAscending;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateSorting)) {
            return false;
        }
        UpdateSorting sorting = (UpdateSorting) other;
        if (this.sortByName != sorting.sortByName) {
            return false;
        }
        if (this.sortAscending != sorting.sortAscending) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is h(sortByName)·31 + h(sortAscending) with Boolean.hashCode. For example,
        // (true, false) gives 1231·31 + 1237 = 39398.
        int result = Boolean.hashCode(this.sortByName) * 31;
        return Boolean.hashCode(this.sortAscending) + result;
    }

    public final String toString() {
        // Produces a string such as UpdateSorting(sortByName=true, sortAscending=false).
        return "UpdateSorting(sortByName=" + this.sortByName + ", sortAscending=" + this.sortAscending + ")";
    }
}
