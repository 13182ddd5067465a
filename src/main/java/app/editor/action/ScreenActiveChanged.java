/*
 * Immutable ViewModelAction holding one active flag, with equality, hashing and printing based on
 * that flag only. Because the class is final and has no other fields, only two distinct values
 * exist.
 */
package app.editor.action;

import D5.ViewModelAction;
import app.text.BooleanToStringHelper;

public final class ScreenActiveChanged extends ViewModelAction {
    public final boolean active;

    public ScreenActiveChanged(boolean active) {
        this.active = active;
    }

    /**
     * Returns true for the same reference, or for another ScreenActiveChanged with an equal flag.
     * Null fails the instanceof test and yields false.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ScreenActiveChanged) {
                if (this.active == ((ScreenActiveChanged) obj).active) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.active);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("ScreenActiveChanged(active=");
        // The builder already holds the prefix; the helper receives it with the flag and the
        // closing parenthesis.
        return BooleanToStringHelper.appendToString(builder, this.active, ")");
    }
}
