/*
 * Stateless singleton ViewModelAction: any two instances are equal, share one fixed hash code and
 * print as SignRefreshSignatures.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class SignRefreshSignatures extends ViewModelAction {
    /**
     * Reusable shared instance; the class holds no fields, so a new instance would be
     * indistinguishable.
     */
    public static final SignRefreshSignatures INSTANCE = new SignRefreshSignatures();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SignRefreshSignatures) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return -149894673;
    }

    public final String toString() {
        return "SignRefreshSignatures";
    }
}
