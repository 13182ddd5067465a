package app.editor.action;

import permissions.PermissionUtils;
import app.ui.flow.StringUtils;

public final class PageSelectedEvent extends PermissionUtils {
    /**
     * Holds the selected page position. Equality and hash use only this value, so events with the
     * same position are interchangeable.
     */
    public final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageSelectedEvent)) {
            return false;
        }
        return this.position == ((PageSelectedEvent) obj).position;
    }

    public final int hashCode() {
        return Integer.hashCode(this.position);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("PageSelected(position=");
        return StringUtils.appendToString(this.position, ")", builder);
    }
}
