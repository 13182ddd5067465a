/*
 * Stateless navigation event kept as one shared instance; any two LeaveCurrentScreenAndContinue
 * objects compare equal and return the same constant hash, so all act as one value.
 */
package app.navigation;

public final class LeaveCurrentScreenAndContinue implements NavigationEvent {

    public static final LeaveCurrentScreenAndContinue instance = new LeaveCurrentScreenAndContinue();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LeaveCurrentScreenAndContinue)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return 1190243430;
    }

    @Override
    public String toString() {
        return "LeaveCurrentScreenAndContinue";
    }
}
