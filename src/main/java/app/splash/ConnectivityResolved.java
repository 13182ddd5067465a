/*
 * An immutable action carrying one online flag. Equality and hash depend only on that flag, so two
 * instances built with the same boolean compare equal and hash alike.
 */
package app.splash;

import D5.ViewModelAction;

public final class ConnectivityResolved extends ViewModelAction {
    public final boolean isOnline;

    public ConnectivityResolved(boolean z) {
        this.isOnline = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Identity is checked first. Otherwise the object must be this class with an equal
            // flag, and null fails the instanceof test.
            return (obj instanceof ConnectivityResolved) && this.isOnline == ((ConnectivityResolved) obj).isOnline;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isOnline);
    }

    @Override
    public final String toString() {
        return "ConnectivityResolved(isOnline=" + this.isOnline + ")";
    }
}
