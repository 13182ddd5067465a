/*
 * Mutable record of a count and two flags, shown and pending, compared by value over all three
 * fields.
 */
package app.pdf3;

public final class FeatureSuggestionData {
    public int count;
    public boolean pending;
    public boolean shown;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureSuggestionData)) {
            return false;
        }
        FeatureSuggestionData that = (FeatureSuggestionData) obj;
        return this.count == that.count && this.shown == that.shown && this.pending == that.pending;
    }

    @Override
    public int hashCode() {
        // Folds count, shown and pending with factor 31. For count 2, shown true and pending
        // false: (2*31 + 1231)*31 + 1237 = 41320.
        return (Integer.hashCode(this.count) * 31 + Boolean.hashCode(this.shown)) * 31 + Boolean.hashCode(this.pending);
    }

    @Override
    public String toString() {
        return new StringBuilder("FeatureSuggestionData(count=").append(this.count).append(", shown=").append(this.shown)
                .append(", pending=").append(this.pending).append(")").toString();
    }
}
