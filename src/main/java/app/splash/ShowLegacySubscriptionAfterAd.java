/*
 * An immutable flow event carrying whether the first-time step is done. Equality and hash depend
 * only on that flag, so two events built from the same boolean compare equal and hash alike.
 */
package app.splash;

public final class ShowLegacySubscriptionAfterAd extends FlowEvent {
    public final boolean isFirstTimeDone;

    public ShowLegacySubscriptionAfterAd(boolean z) {
        this.isFirstTimeDone = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Null and other event types fail instanceof, and only the flag decides equality.
        return (obj instanceof ShowLegacySubscriptionAfterAd) && this.isFirstTimeDone == ((ShowLegacySubscriptionAfterAd) obj).isFirstTimeDone;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isFirstTimeDone);
    }

    @Override
    public final String toString() {
        return "ShowLegacySubscriptionAfterAd(isFirstTimeDone=" + this.isFirstTimeDone + ")";
    }
}
