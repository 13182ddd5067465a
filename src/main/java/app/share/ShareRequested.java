/*
 * Singleton intent that ShareRunnable sends to the share view model after logging a share tap;
 * equality is by type and the hash code is fixed.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class ShareRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShareRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1212758864;
    }

    @Override
    public final String toString() {
        return "ShareRequested";
    }

    public static final ShareRequested INSTANCE = new ShareRequested();
}
