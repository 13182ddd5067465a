/*
 * A stateless onboarding event with a shared INSTANCE. Every Dismiss equals every other Dismiss,
 * which the constant hash code matches.
 */
package app.onboarding;


public final class Dismiss extends OnboardingEvent {
    public static final Dismiss INSTANCE = new Dismiss();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof Dismiss;
    }

    @Override
    public final int hashCode() {
        return 548762218;
    }

    @Override
    public final String toString() {
        return "OnDismiss";
    }
}
