/*
 * A stateless onboarding event reached through INSTANCE. Any two DiscountDismissed objects compare
 * equal, so the fixed hash code below is the same for all of them.
 */
package app.onboarding;


public final class DiscountDismissed extends OnboardingEvent {
    public static final DiscountDismissed INSTANCE = new DiscountDismissed();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DiscountDismissed;
    }

    @Override
    public final int hashCode() {
        return 508538952;
    }

    @Override
    public final String toString() {
        return "OnDiscountDismissed";
    }
}
