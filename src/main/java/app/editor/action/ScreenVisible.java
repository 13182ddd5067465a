/*
 * Stateless singleton ViewModelAction: instances are all equal, share a fixed hash code and print
 * as ScreenVisible, so comparisons never depend on identity.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class ScreenVisible extends ViewModelAction {
    /**
     * Shared instance; with no fields, nothing can differ between copies.
     */
    public static final ScreenVisible INSTANCE = new ScreenVisible();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ScreenVisible) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return 1236847260;
    }

    public final String toString() {
        return "ScreenVisible";
    }
}
