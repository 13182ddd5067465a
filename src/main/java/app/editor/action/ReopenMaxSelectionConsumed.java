/*
 * Stateless singleton ViewModelAction. Equals accepts any instance of the class, hashCode returns
 * one fixed constant and toString returns the bare name, so separately built instances behave
 * identically.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class ReopenMaxSelectionConsumed extends ViewModelAction {
    /**
     * Shared instance to reuse; the constant hash keeps hashCode consistent with equals.
     */
    public static final ReopenMaxSelectionConsumed INSTANCE = new ReopenMaxSelectionConsumed();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ReopenMaxSelectionConsumed) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return 1901545143;
    }

    public final String toString() {
        return "ReopenMaxSelectionConsumed";
    }
}
