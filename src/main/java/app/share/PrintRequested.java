/*
 * Singleton intent that ShareRunnable sends to the share view model for its print case; all
 * instances are equal and hash to the same constant.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class PrintRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PrintRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 773201986;
    }

    @Override
    public final String toString() {
        return "PrintRequested";
    }

    public static final PrintRequested INSTANCE = new PrintRequested();
}
