/*
 * An immutable set of three display flags with value equality. copy$default derives a changed
 * state and leaves the original as it was.
 */
package app.documents3;

public final class PreferencesState {

    public final boolean isGridView;
    public final boolean sortByName;
    public final boolean sortAscending;

    public PreferencesState(boolean isGridView, boolean sortByName, boolean sortAscending) {
        this.isGridView = isGridView;
        this.sortByName = sortByName;
        this.sortAscending = sortAscending;
    }

    // Each set bit in mask keeps the matching field of the given state instead of the passed value.
    public static PreferencesState copy$default(PreferencesState preferencesState, boolean isGridView, boolean sortByName, boolean sortAscending, int mask) {
        // For example, mask 6 (2 | 4) keeps sortByName and sortAscending from preferencesState and
        // takes only isGridView from the arguments.
        if ((mask & 1) != 0) {
            isGridView = preferencesState.isGridView;
        }
        if ((mask & 2) != 0) {
            sortByName = preferencesState.sortByName;
        }
        if ((mask & 4) != 0) {
            sortAscending = preferencesState.sortAscending;
        }
        return new PreferencesState(isGridView, sortByName, sortAscending);
    }

    /**
     * Two states are equal when all three flags match, and the MutableStateFlow compareAndSet
     * loops elsewhere rely on this comparison.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PreferencesState)) {
            return false;
        }
        PreferencesState state = (PreferencesState) other;
        boolean isGridView = this.isGridView;
        if (isGridView != state.isGridView) {
            return false;
        }
        if (this.sortByName != state.sortByName) {
            return false;
        }
        return this.sortAscending == state.sortAscending;
    }

    public final int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode returns for true and false, so the result is
        // (h(isGridView)·31 + h(sortByName))·31 + h(sortAscending). With all three flags true that
        // is 1231·993 = 1222383, and equal states always hash alike.
        int result = (this.isGridView ? 1231 : 1237) * 31;
        int sortByNameHash = this.sortByName ? 1231 : 1237;
        return Boolean.hashCode(this.sortAscending) + ((result + sortByNameHash) * 31);
    }

    public final String toString() {
        // Produces a string such as PreferencesState(isGridView=true, sortByName=false,
        // sortAscending=true).
        StringBuilder builder = new StringBuilder("PreferencesState(isGridView=").append(this.isGridView).append(", sortByName=").append(this.sortByName).append(", sortAscending=");
        return builder.append(this.sortAscending).append(")").toString();
    }
}
