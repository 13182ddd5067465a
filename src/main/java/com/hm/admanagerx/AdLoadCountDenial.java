/*
 * A denial that carries the load count behind it. Two instances are equal exactly when their
 * counts match, and hashCode uses Long.hashCode, so equal counts hash alike.
 */
package com.hm.admanagerx;

public final class AdLoadCountDenial extends AdRequestDenial {
    public final long count;

    public AdLoadCountDenial(long count) {
        this.count = count;
    }

    @Override
    public final String toString() {
        return "Ad request denied: Ad load count enable. count is " + this.count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof AdLoadCountDenial) && this.count == ((AdLoadCountDenial) obj).count;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.count);
    }
}
