/*
 * Stateless singleton ViewModelAction: any two instances are equal, hash to the same fixed
 * constant and print as SaveTapped.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class SaveTapped extends ViewModelAction {
    /**
     * Reusable shared instance, since the class carries no state that could differ between copies.
     */
    public static final SaveTapped INSTANCE = new SaveTapped();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SaveTapped) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return -1570320909;
    }

    public final String toString() {
        return "SaveTapped";
    }
}
