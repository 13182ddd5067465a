/*
 * Field-less event singleton. Every instance of the class equals every other one, hashes to one
 * constant and prints its class name.
 */
package app.events;


public final class OnDiscountDismissed extends Event {
    public static final OnDiscountDismissed INSTANCE = new OnDiscountDismissed();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof OnDiscountDismissed) ? false : true;
    }

    public final int hashCode() {
        return -1563929829;
    }

    public final String toString() {
        return "OnDiscountDismissed";
    }
}
