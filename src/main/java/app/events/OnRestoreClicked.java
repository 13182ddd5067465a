package app.events;

import R5.b;

/**
 * Stateless singleton event. All OnRestoreClicked instances are equal and share one constant hash.
 */
public final class OnRestoreClicked extends b {
    public static final OnRestoreClicked INSTANCE = new OnRestoreClicked();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof OnRestoreClicked) ? false : true;
    }

    public final int hashCode() {
        return -1342757914;
    }

    public final String toString() {
        return "OnRestoreClicked";
    }
}
