/*
 * Immutable ViewModelAction reporting a single completion flag. Equals, hashCode and toString are
 * driven by that flag alone, so there are just two distinct values, true and false.
 */
package app.editor.action;

import D5.ViewModelAction;
import app.text.BooleanToStringHelper;

public final class SavePdfProcessCompletedChanged extends ViewModelAction {
    public final boolean completed;

    public SavePdfProcessCompletedChanged(boolean completed) {
        this.completed = completed;
    }

    /**
     * Nested form of the usual check. An identical reference returns true early; otherwise the
     * type must match and completed must be equal, and null or a foreign type falls through to
     * false.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SavePdfProcessCompletedChanged) {
                if (this.completed == ((SavePdfProcessCompletedChanged) obj).completed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.completed);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("SavePdfProcessCompletedChanged(completed=");
        // Text is assembled by BooleanToStringHelper from the prefix builder, the flag and the
        // closing parenthesis.
        return BooleanToStringHelper.appendToString(builder, this.completed, ")");
    }
}
