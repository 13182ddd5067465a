/*
 * An immutable action carrying a first-session flag. Equality and hash depend only on that flag,
 * so instances built from the same boolean compare equal and hash alike.
 */
package app.splash;

import D5.ViewModelAction;

public final class ResolveUserFlow extends ViewModelAction {
    public final boolean isFirstSession;

    public ResolveUserFlow(boolean z) {
        this.isFirstSession = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Null or another action type compares unequal, and the flags are compared by value.
            return (obj instanceof ResolveUserFlow) && this.isFirstSession == ((ResolveUserFlow) obj).isFirstSession;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isFirstSession);
    }

    @Override
    public final String toString() {
        return "ResolveUserFlow(isFirstSession=" + this.isFirstSession + ")";
    }
}
