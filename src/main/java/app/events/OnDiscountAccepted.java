/*
 * Singleton event with no fields. Any two instances are equal, share one fixed hash code, and
 * print as the class name.
 */
package app.events;


public final class OnDiscountAccepted extends Event {
    public static final OnDiscountAccepted INSTANCE = new OnDiscountAccepted();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof OnDiscountAccepted) ? false : true;
    }

    public final int hashCode() {
        return -816645387;
    }

    public final String toString() {
        return "OnDiscountAccepted";
    }
}
