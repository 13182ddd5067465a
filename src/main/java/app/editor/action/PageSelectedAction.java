/*
 * Immutable ViewModelAction wrapping one page position. Its equals and hashCode depend on that
 * position only, so instances can be compared or deduplicated by value.
 */
package app.editor.action;

import D5.ViewModelAction;
import app.ui.flow.StringUtils;

public final class PageSelectedAction extends ViewModelAction {
    /**
     * Any int, negative included, is kept as given, because the constructor does no bounds check.
     */
    public final int position;

    public PageSelectedAction(int position) {
        this.position = position;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageSelectedAction)) {
            return false;
        }
        return this.position == ((PageSelectedAction) obj).position;
    }

    public final int hashCode() {
        return Integer.hashCode(this.position);
    }

    public final String toString() {
        // The printed prefix is PageSelected rather than the class name, so this text is the same
        // as what PageSelectedEvent produces for an equal position.
        StringBuilder builder = new StringBuilder("PageSelected(position=");
        return StringUtils.appendToString(this.position, ")", builder);
    }
}
