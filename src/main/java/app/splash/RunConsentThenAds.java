/*
 * An immutable flow event carrying a first-session flag. Equality and hash use only that boolean,
 * so two events created with the same value are equal.
 */
package app.splash;


public final class RunConsentThenAds extends FlowEvent {
    public final boolean isFirstSession;

    public RunConsentThenAds(boolean z) {
        this.isFirstSession = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Returns false for null or any non-matching event type.
            return (obj instanceof RunConsentThenAds) && this.isFirstSession == ((RunConsentThenAds) obj).isFirstSession;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isFirstSession);
    }

    @Override
    public final String toString() {
        return "RunConsentThenAds(isFirstSession=" + this.isFirstSession + ")";
    }
}
