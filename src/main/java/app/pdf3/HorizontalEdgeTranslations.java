/*
 * Immutable pair of horizontal translations for a start edge and an end edge, with value-based
 * equals, hashCode and toString.
 */
package app.pdf3;

public final class HorizontalEdgeTranslations {
    public final float endEdgeTx;
    public final float startEdgeTx;

    public HorizontalEdgeTranslations(float startEdgeTx, float endEdgeTx) {
        this.startEdgeTx = startEdgeTx;
        this.endEdgeTx = endEdgeTx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==.
            return (obj instanceof HorizontalEdgeTranslations) && Float.compare(this.startEdgeTx, ((HorizontalEdgeTranslations) obj).startEdgeTx) == 0 && Float.compare(this.endEdgeTx, ((HorizontalEdgeTranslations) obj).endEdgeTx) == 0;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals 31 * hash(start) + hash(end), so swapping start and end generally changes the
        // hash.
        return Float.hashCode(this.endEdgeTx) + (Float.hashCode(this.startEdgeTx) * 31);
    }

    @Override
    public final String toString() {
        float startEdgeTx = this.startEdgeTx;
        float endEdgeTx = this.endEdgeTx;
        StringBuilder sb = new StringBuilder("HorizontalEdgeTranslations(startEdgeTx=");
        sb.append(startEdgeTx);
        sb.append(", endEdgeTx=");
        sb.append(endEdgeTx);
        sb.append(")");
        return sb.toString();
    }
}
