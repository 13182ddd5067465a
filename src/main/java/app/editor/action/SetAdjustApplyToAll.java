/*
 * Immutable ViewModelAction carrying one boolean, checked. Equality and hashing use only that
 * boolean, giving exactly two distinct values.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class SetAdjustApplyToAll extends ViewModelAction {
    public final boolean checked;

    public SetAdjustApplyToAll(boolean checked) {
        this.checked = checked;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetAdjustApplyToAll)) {
            return false;
        }
        // Instances match only when checked agrees, so SetAdjustApplyToAll(true) differs from
        // SetAdjustApplyToAll(false).
        return this.checked == ((SetAdjustApplyToAll) obj).checked;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.checked);
    }

    public final String toString() {
        // Concatenation prints the flag, e.g. SetAdjustApplyToAll(checked=true).
        return "SetAdjustApplyToAll(checked=" + this.checked + ")";
    }
}
