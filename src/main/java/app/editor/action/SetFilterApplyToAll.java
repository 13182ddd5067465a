/*
 * Immutable ViewModelAction wrapping a single checked boolean. All three of equals, hashCode and
 * toString read only that field.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class SetFilterApplyToAll extends ViewModelAction {
    public final boolean checked;

    public SetFilterApplyToAll(boolean checked) {
        this.checked = checked;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetFilterApplyToAll)) {
            return false;
        }
        // Because the class is final, instanceof admits only SetFilterApplyToAll, and the result
        // then depends solely on checked.
        return this.checked == ((SetFilterApplyToAll) obj).checked;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.checked);
    }

    public final String toString() {
        // String concatenation prints the flag, e.g. SetFilterApplyToAll(checked=false).
        return "SetFilterApplyToAll(checked=" + this.checked + ")";
    }
}
