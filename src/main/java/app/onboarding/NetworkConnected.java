/*
 * A stateless onboarding event exposed as a single INSTANCE. Any two NetworkConnected objects
 * compare equal, and the fixed hash code keeps hashing consistent with that.
 */
package app.onboarding;


public final class NetworkConnected extends OnboardingEvent {
    public static final NetworkConnected INSTANCE = new NetworkConnected();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof NetworkConnected;
    }

    @Override
    public final int hashCode() {
        return -1663407973;
    }

    @Override
    public final String toString() {
        return "OnNetworkConnected";
    }
}
