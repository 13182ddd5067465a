/*
 * Immutable EditorIntent holding one flag. Its equals, hashCode and toString all derive from that
 * flag only, so it acts as a value in comparisons and hashed collections.
 */
package app.editor.action;

import app.editor.intent.EditorIntent;

public final class DetermineInitialNavigation extends EditorIntent {
    public final boolean fromCameraSession;

    public DetermineInitialNavigation(boolean fromCameraSession) {
        this.fromCameraSession = fromCameraSession;
    }

    /**
     * The class is final, so instanceof accepts only DetermineInitialNavigation, and equality then
     * needs a matching fromCameraSession.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetermineInitialNavigation)) {
            return false;
        }
        return this.fromCameraSession == ((DetermineInitialNavigation) obj).fromCameraSession;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.fromCameraSession);
    }

    public final String toString() {
        // Plain concatenation prints the flag, e.g.
        // DetermineInitialNavigation(fromCameraSession=false).
        return "DetermineInitialNavigation(fromCameraSession=" + this.fromCameraSession + ")";
    }
}
