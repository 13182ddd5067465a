/*
 * Immutable ViewModelAction reporting one integer count. Equality and hashing depend only on that
 * count, so two notices with the same number are interchangeable.
 */
package app.editor.action;

import D5.ViewModelAction;
import app.ui.flow.StringUtils;

public final class SignFieldsChanged extends ViewModelAction {
    /**
     * Taken as given with no range check, so zero or negative values are stored unchanged.
     */
    public final int count;

    public SignFieldsChanged(int count) {
        this.count = count;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignFieldsChanged)) {
            return false;
        }
        return this.count == ((SignFieldsChanged) obj).count;
    }

    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("SignFieldsChanged(count=");
        // StringUtils receives count, suffix and builder in that order, producing the text after
        // the SignFieldsChanged(count= prefix.
        return StringUtils.appendToString(this.count, ")", builder);
    }
}
