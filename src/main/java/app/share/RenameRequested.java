/*
 * Singleton intent that ShareClickListener sends to the share view model on a rename tap; equality
 * is by type, with one fixed hash code.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class RenameRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenameRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1960149777;
    }

    @Override
    public final String toString() {
        return "RenameRequested";
    }

    public static final RenameRequested INSTANCE = new RenameRequested();
}
