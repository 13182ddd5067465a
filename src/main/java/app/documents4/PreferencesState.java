/*
 * Immutable display and sort preferences with value equality, plus a copy helper that builds a new
 * state and can take chosen fields from an existing one.
 */
package app.documents4;

/**
 * Represents user preferences for file display and sorting.
 */
public final class PreferencesState {
    public final boolean isGridView;
    public final boolean sortByName;
    public final boolean sortAscending;

    public PreferencesState(boolean isGridView, boolean sortByName, boolean sortAscending) {
        this.isGridView = isGridView;
        this.sortByName = sortByName;
        this.sortAscending = sortAscending;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof PreferencesState)) return false;
        PreferencesState o = (PreferencesState) other;
        return this.isGridView == o.isGridView &&
               this.sortByName == o.sortByName &&
               this.sortAscending == o.sortAscending;
    }

    public final int hashCode() {
        int result = java.lang.Boolean.hashCode(isGridView);
        result = 31 * result + java.lang.Boolean.hashCode(sortByName);
        result = 31 * result + java.lang.Boolean.hashCode(sortAscending);
        return result;
    }

    public final java.lang.String toString() {
        return "PreferencesState(isGridView=" + isGridView
                + ", sortByName=" + sortByName
                + ", sortAscending=" + sortAscending + ")";
    }

    /**
     * Each set bit of i takes the matching field from t and ignores that argument: bit 1 is
     * isGridView, bit 2 is sortByName and bit 4 is sortAscending. For example, i=5 keeps t's
     * isGridView and sortAscending but uses the passed sortByName, while i=0 uses all three
     * arguments. t is only read when a bit is set.
     */
    public static PreferencesState copy(PreferencesState t, boolean isGridView, boolean sortByName, boolean sortAscending, int i) {
        if ((i & 1) != 0) {
            isGridView = t.isGridView;
        }
        if ((i & 2) != 0) {
            sortByName = t.sortByName;
        }
        if ((i & 4) != 0) {
            sortAscending = t.sortAscending;
        }
        return new PreferencesState(isGridView, sortByName, sortAscending);
    }
}
