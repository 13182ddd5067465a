/*
 * A Runnable that sets the global FeatureFlags.enabled switch to true when run. The index chosen
 * at construction selects a switch branch, but every branch, the default included, performs the
 * same assignment, so the outcome is the same for any index.
 */
package viewer;

import app.callbacks.FeatureFlags;

public final class FlagSetterRunnable implements Runnable {
    public final int index;

    public FlagSetterRunnable(int i) {
        this.index = i;
    }

    @Override
    public final void run() {
        // Any index outside 0 to 6, negative values included, falls to the default branch.
        switch (this.index) {
            case 0:
                FeatureFlags.enabled = true;
                return;
            case 1:
                FeatureFlags.enabled = true;
                return;
            case 2:
                FeatureFlags.enabled = true;
                return;
            case 3:
                FeatureFlags.enabled = true;
                return;
            case 4:
                FeatureFlags.enabled = true;
                return;
            case 5:
                FeatureFlags.enabled = true;
                return;
            case 6:
                FeatureFlags.enabled = true;
                return;
            default:
                FeatureFlags.enabled = true;
                return;
        }
    }
}
