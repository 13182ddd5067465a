/*
 * Stateless singleton state: every instance compares equal, shares one fixed hash code and prints
 * the same name.
 */
package app.editor.action;

public final class FinishNoData extends AoaActivityState {
    /**
     * Reusable shared instance, because equals treats every FinishNoData alike.
     */
    public static final FinishNoData INSTANCE = new FinishNoData();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FinishNoData) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return -260301922;
    }

    public final String toString() {
        return "FinishNoData";
    }
}
