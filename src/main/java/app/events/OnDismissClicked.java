/*
 * Event with no state, used through INSTANCE. Equality is decided by class alone, the hash code is
 * fixed, and toString returns the class name.
 */
package app.events;


public final class OnDismissClicked extends Event {
    public static final OnDismissClicked INSTANCE = new OnDismissClicked();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof OnDismissClicked) ? false : true;
    }

    public final int hashCode() {
        return -2038591382;
    }

    public final String toString() {
        return "OnDismissClicked";
    }
}
