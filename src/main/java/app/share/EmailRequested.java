/*
 * Singleton intent that ShareRunnable sends to the share view model for its email case; any two
 * instances compare equal and share one constant hash code.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class EmailRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmailRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 145695795;
    }

    @Override
    public final String toString() {
        return "EmailRequested";
    }

    public static final EmailRequested INSTANCE = new EmailRequested();
}
