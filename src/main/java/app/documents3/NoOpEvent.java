package app.documents3;

import app.base.FeatureTracker;

/**
 * Single shared event with no state.
 */
public final class NoOpEvent extends FeatureTracker {

    public static final NoOpEvent INSTANCE;

    static {
        INSTANCE = new NoOpEvent();
    }
}
