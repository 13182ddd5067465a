/*
 * Field-less ViewModelAction: all instances are equal, hash to Boolean.hashCode(true) and print
 * with a show=true label, so it behaves as a constant.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class ShowSignaturePanel extends ViewModelAction {
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowSignaturePanel)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(true);
    }

    public final String toString() {
        return "ShowSignaturePanel(show=true)";
    }
}
