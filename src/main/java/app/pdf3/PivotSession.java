/*
 * Mutable record of an x/y offset and whether the user placed it, with value-based equals,
 * hashCode and toString.
 */
package app.pdf3;

import app.analytics.AnalyticsHelper;

public final class PivotSession {
    public float offsetX;
    public float offsetY;
    /**
     * All three fields are public and mutable, so the hash changes whenever they do. Keep
     * instances out of hash-based collections while editing them.
     */
    public boolean userPositioned;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PivotSession)) {
                return false;
            }
            PivotSession pivotSession = (PivotSession) obj;
            if (Float.compare(this.offsetX, pivotSession.offsetX) != 0 || Float.compare(this.offsetY, pivotSession.offsetY) != 0 || this.userPositioned != pivotSession.userPositioned) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds the hash of userPositioned to a value that AnalyticsHelper.combine derives from
        // offsetY and 31 times the hash of offsetX.
        return Boolean.hashCode(this.userPositioned) + AnalyticsHelper.combine(this.offsetY, Float.hashCode(this.offsetX) * 31, 31);
    }

    @Override
    public final String toString() {
        float offsetX = this.offsetX;
        float offsetY = this.offsetY;
        boolean userPositioned = this.userPositioned;
        StringBuilder sb = new StringBuilder("HomeOfferPivotSession(offsetX=");
        sb.append(offsetX);
        sb.append(", offsetY=");
        sb.append(offsetY);
        sb.append(", userPositioned=");
        sb.append(userPositioned);
        sb.append(')');
        return sb.toString();
    }
}
