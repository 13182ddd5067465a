/*
 * A stateless singleton action that carries no data. Any two instances compare equal, and hashCode
 * returns one fixed constant consistent with that.
 */
package app.splash;

import D5.ViewModelAction;

public final class ResolveFirstOpenExperiment extends ViewModelAction {
    public static final ResolveFirstOpenExperiment INSTANCE = new ResolveFirstOpenExperiment();

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equality needs only the type to match, and null is rejected by instanceof.
            return obj instanceof ResolveFirstOpenExperiment;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1926715436;
    }

    @Override
    public final String toString() {
        return "ResolveFirstOpenExperiment";
    }
}
