/*
 * Action value holding whether the trademark option is enabled, compared and hashed by that flag
 * alone.
 */
package app.watermark2;

public final class TrademarkToggled implements Action {
    public final boolean enabled;

    public TrademarkToggled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A null or any other Action type fails instanceof, so equals returns false without
        // casting.
        return other instanceof TrademarkToggled && this.enabled == ((TrademarkToggled) other).enabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    @Override
    public final String toString() {
        return "TrademarkToggled(enabled=" + this.enabled + ")";
    }
}
