/*
 * Field-less ViewModelAction: every instance equals every other, hashes to Boolean.hashCode(false)
 * and prints with a show=false label, so it behaves as a fixed value.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class HideAdjustPanel extends ViewModelAction {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HideAdjustPanel)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    public final String toString() {
        return "ShowAdjustPanel(show=false)";
    }
}
