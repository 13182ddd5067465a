package app.documents3;

import C0.FeatureTracker;

/**
 * Single shared event with no state.
 */
public final class NoOpEvent implements FeatureTracker {

    public static final NoOpEvent INSTANCE;

    static {
        INSTANCE = new NoOpEvent();
    }
}
