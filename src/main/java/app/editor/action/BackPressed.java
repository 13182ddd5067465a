package app.editor.action;

import permissions.PermissionUtils;
import app.text.BooleanToStringHelper;

public final class BackPressed extends PermissionUtils {
    /**
     * The only field. Equality and hashing depend on this flag alone, so there are just two
     * distinct values.
     */
    public final boolean cameFromFilterTap;

    public BackPressed(boolean cameFromFilterTap) {
        this.cameFromFilterTap = cameFromFilterTap;
    }

    public final boolean equals(Object obj) {
        // Identity returns true. Otherwise the type and the flag must both match.
        if (this != obj) {
            if (obj instanceof BackPressed) {
                if (this.cameFromFilterTap == ((BackPressed) obj).cameFromFilterTap) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.cameFromFilterTap);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("BackPressed(cameFromFilterTap=");
        return BooleanToStringHelper.appendToString(builder, this.cameFromFilterTap, ")");
    }
}
