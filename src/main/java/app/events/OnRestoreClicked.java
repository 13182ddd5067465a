/*
 * Event singleton with no fields. Equals checks only the type, hashCode is a constant, and
 * toString yields the class name.
 */
package app.events;


public final class OnRestoreClicked extends Event {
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
