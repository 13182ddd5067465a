/*
 * Immutable PageAction carrying one integer. Equality and hashing use only that integer, so two
 * deletions reporting the same newPosition are equal.
 */
package app.editor.action;

import app.ui.flow.StringUtils;

public final class PageDeleted extends PageAction {
    /**
     * Stored exactly as passed, with no range check, so negative or out-of-range ints are kept as
     * given.
     */
    public final int newPosition;

    public PageDeleted(int newPosition) {
        this.newPosition = newPosition;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageDeleted)) {
            return false;
        }
        return this.newPosition == ((PageDeleted) obj).newPosition;
    }

    public final int hashCode() {
        return Integer.hashCode(this.newPosition);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("PageDeleted(newPosition=");
        // StringUtils takes the value, then the suffix, then the builder. This order differs from
        // the builder-first order of BooleanToStringHelper.
        return StringUtils.appendToString(this.newPosition, ")", builder);
    }
}
