/*
 * Stateless singleton action with no fields: every instance is equal, shares a constant hash and
 * prints as Reset.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class Reset extends ViewModelAction {
    /**
     * Preferred instance. Extra instances would still compare equal, because equals only checks
     * the type.
     */
    public static final Reset INSTANCE = new Reset();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Reset) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return -2132949115;
    }

    public final String toString() {
        return "Reset";
    }
}
