/*
 * A stateless singleton action whose instances all compare equal to each other. It returns one
 * fixed hash constant, which keeps hashCode consistent with that equality.
 */
package app.splash;

import D5.ViewModelAction;

public final class Initialized extends ViewModelAction {
    public static final Initialized INSTANCE = new Initialized();

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof Initialized;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1685136053;
    }

    @Override
    public final String toString() {
        return "Initialized";
    }
}
