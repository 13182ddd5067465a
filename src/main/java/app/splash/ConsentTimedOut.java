/*
 * An immutable action carrying whether the session is the first one. Equality and hash depend only
 * on that flag, so instances with the same boolean are interchangeable as keys.
 */
package app.splash;

import D5.ViewModelAction;

public final class ConsentTimedOut extends ViewModelAction {
    public final boolean isFirstSession;

    public ConsentTimedOut(boolean z) {
        this.isFirstSession = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // A different class or null yields false here, and no exception is thrown.
            return (obj instanceof ConsentTimedOut) && this.isFirstSession == ((ConsentTimedOut) obj).isFirstSession;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isFirstSession);
    }

    @Override
    public final String toString() {
        return "ConsentTimedOut(isFirstSession=" + this.isFirstSession + ")";
    }
}
