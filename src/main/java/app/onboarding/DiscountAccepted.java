/*
 * A stateless onboarding event with one shared INSTANCE. Every DiscountAccepted object equals
 * every other, and the constant hash code keeps that consistent.
 */
package app.onboarding;


public final class DiscountAccepted extends OnboardingEvent {
    public static final DiscountAccepted INSTANCE = new DiscountAccepted();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof DiscountAccepted;
    }

    @Override
    public final int hashCode() {
        return -1442528216;
    }

    @Override
    public final String toString() {
        return "OnDiscountAccepted";
    }
}
