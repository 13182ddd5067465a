/*
 * Immutable flag saying whether the walkthrough screen should show, with value equality so two
 * states holding the same flag compare equal.
 */
package app.documents4;

/**
 * Represents the state of the walkthrough UI.
 * This state determines whether the walkthrough screen is shown.
 */
public final class WalkthroughState {
    public final boolean shouldShowWalkthrough;

    public WalkthroughState(boolean shouldShowWalkthrough) {
        this.shouldShowWalkthrough = shouldShowWalkthrough;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof WalkthroughState)) return false;
        WalkthroughState o = (WalkthroughState) other;
        return this.shouldShowWalkthrough == o.shouldShowWalkthrough;
    }

    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false, so the hash agrees with
        // equals, which compares only this flag.
        return java.lang.Boolean.hashCode(shouldShowWalkthrough);
    }

    public final java.lang.String toString() {
        return "WalkthroughState(shouldShowWalkthrough=" + shouldShowWalkthrough + ")";
    }
}
