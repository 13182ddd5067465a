/*
 * An onboarding event carrying whether the trial option is enabled. Two toggles are equal exactly
 * when their enabled flags match.
 */
package app.onboarding;


public final class TrialToggle extends OnboardingEvent {
    public final boolean enabled;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrialToggle)) {
            return false;
        }
        return this.enabled == ((TrialToggle) obj).enabled;
    }

    @Override
    public final int hashCode() {
        // Hashes only the flag, giving one of two values and staying consistent with equals.
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "OnTrialToggle(enabled=" + this.enabled + ")";
    }

    public TrialToggle(boolean enabled) {
        this.enabled = enabled;
    }
}
