/*
 * Immutable holder of the rear and mid shadow-layer offsets plus a simple-shadow color, with value
 * equality. Only these five values are stored. The other settings named in the class comment are
 * constants that still feed hashCode and toString, so the hash and the text follow the full field
 * order.
 */
package app.shadow;

/**
 * A data class to hold the calculated offsets for the shadow layers.
 * The remaining shadow settings are fixed: drawMidLayer=true, useSimpleShadow=false,
 * simpleShadowDy=0.0, drawRtlHighlightLayer=false, rtlHighlightDy=0.0.
 */
public final class EffectiveOffsets {
    public final float rearX, rearY, midX, midY;
    public final int simpleShadowColor;

    public EffectiveOffsets(float rearX, float rearY, float midX, float midY, int simpleShadowColor) {
        this.rearX = rearX; this.rearY = rearY; this.midX = midX; this.midY = midY; this.simpleShadowColor = simpleShadowColor;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof EffectiveOffsets)) return false;
        EffectiveOffsets o = (EffectiveOffsets) other;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0. The
        // constant terms always hold, which leaves equality resting on the five stored values.
        return java.lang.Float.compare(this.rearX, o.rearX) == 0 && java.lang.Float.compare(this.rearY, o.rearY) == 0 &&
               java.lang.Float.compare(this.midX, o.midX) == 0 && java.lang.Float.compare(this.midY, o.midY) == 0 &&
               java.lang.Float.compare(0.0F, 0.0F) == 0 && this.simpleShadowColor == o.simpleShadowColor &&
               java.lang.Float.compare(0.0F, 0.0F) == 0;
    }

    public final int hashCode() {
        // Folds every setting into the hash in declared order with the 31 multiplier, constants
        // included. Float.hashCode agrees with Float.compare, which keeps the hash consistent with
        // equals.
        int result = java.lang.Float.hashCode(this.rearX);
        result = 31 * result + java.lang.Float.hashCode(this.rearY);
        result = 31 * result + java.lang.Float.hashCode(this.midX);
        result = 31 * result + java.lang.Float.hashCode(this.midY);
        // drawMidLayer
        result = 31 * result + java.lang.Boolean.hashCode(true);
        // useSimpleShadow
        result = 31 * result + java.lang.Boolean.hashCode(false);
        // simpleShadowDy
        result = 31 * result + java.lang.Float.hashCode(0.0F);
        // The color sits between simpleShadowDy and drawRtlHighlightLayer to keep the declared
        // field order.
        result = 31 * result + java.lang.Integer.hashCode(this.simpleShadowColor);
        // drawRtlHighlightLayer
        result = 31 * result + java.lang.Boolean.hashCode(false);
        // rtlHighlightDy
        result = 31 * result + java.lang.Float.hashCode(0.0F);
        return result;
    }

    public final java.lang.String toString() {
        return "EffectiveOffsets(rearX=" + this.rearX + ", rearY=" + this.rearY + ", midX=" + this.midX + ", midY=" + this.midY + ", drawMidLayer=true, useSimpleShadow=false, simpleShadowDy=0.0, simpleShadowColor=" + this.simpleShadowColor + ", drawRtlHighlightLayer=false, rtlHighlightDy=0.0)";
    }
}
