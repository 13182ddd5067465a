/*
 * Singleton intent marker: any SaveToStorageRequested equals any other, all share one constant
 * hash code, and toString returns the type name for logs and debugging.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class SaveToStorageRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SaveToStorageRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -184689620;
    }

    @Override
    public final String toString() {
        return "SaveToStorageRequested";
    }

    public static final SaveToStorageRequested INSTANCE = new SaveToStorageRequested();
}
