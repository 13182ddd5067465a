/*
 * Stateless navigation event with one shared instance; any two GoToNextStep objects compare equal
 * and share a constant hash code, so they act as one value.
 */
package app.navigation;

public final class GoToNextStep implements NavigationEvent {

    public static final GoToNextStep instance = new GoToNextStep();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GoToNextStep)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return -310029108;
    }

    @Override
    public String toString() {
        return "GoToNextStep";
    }
}
