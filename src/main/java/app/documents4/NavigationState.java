package app.documents4;

/**
 * Represents the navigation state.
 */
public final class NavigationState {

    /**
     * The index of the currently displayed fragment.
     */
    public final int currentFragmentIndex;

    /**
     * Constructs the NavigationState.
     *
     * @param currentFragmentIndex The index of the active fragment.
     */
    public NavigationState(int currentFragmentIndex) {
        // The index is stored unchecked, so any int, including negative values, is accepted.
        this.currentFragmentIndex = currentFragmentIndex;
    }

    // Manual equals/hashCode/toString
    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof NavigationState)) return false;
        NavigationState o = (NavigationState) other;
        return currentFragmentIndex == o.currentFragmentIndex;
    }
    public final int hashCode() {
        // The hash is the index itself, so index 2 hashes to 2.
        return Integer.hashCode(currentFragmentIndex);
    }
    public final java.lang.String toString() {
        return "NavigationState(currentFragmentIndex=" + currentFragmentIndex + ")";
    }
}
