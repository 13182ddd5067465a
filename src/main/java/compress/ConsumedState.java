/*
 * Singleton UI state marking the update as consumed; equality depends only on type, so any
 * ConsumedState equals INSTANCE.
 */
package compress;

/**
 * Consumed state.
 */
public final class ConsumedState implements UiState {
    public static final ConsumedState INSTANCE = new ConsumedState();

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConsumedState)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A fixed hash stays consistent with that type-only equality.
        return 149513976;
    }

    @Override
    public final String toString() {
        return "Consumed";
    }
}
