/*
 * Singleton UI state for cancellation; equality depends only on type, so any CancelState instance
 * equals INSTANCE.
 */
package compress;

/**
 * Cancel state.
 */
public final class CancelState implements UiState {
    public static final CancelState INSTANCE = new CancelState();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CancelState)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A fixed hash stays consistent with that type-only equality.
        return 255366538;
    }

    @Override
    public final String toString() {
        return "Cancel";
    }
}
