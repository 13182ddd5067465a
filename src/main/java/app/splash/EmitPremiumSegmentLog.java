/*
 * An immutable flow event carrying a first-session flag. Equality and hash use only that flag, so
 * two events built from the same boolean compare equal and hash alike.
 */
package app.splash;


public final class EmitPremiumSegmentLog extends FlowEvent {
    public final boolean isFirstSession;

    public EmitPremiumSegmentLog(boolean z) {
        this.isFirstSession = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Null or any other event type fails the instanceof test and compares unequal.
            return (obj instanceof EmitPremiumSegmentLog) && this.isFirstSession == ((EmitPremiumSegmentLog) obj).isFirstSession;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isFirstSession);
    }

    @Override
    public final String toString() {
        return "EmitPremiumSegmentLog(isFirstSession=" + this.isFirstSession + ")";
    }
}
