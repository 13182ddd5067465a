/*
 * Singleton intent marker whose equality depends only on its type, so a newly built instance still
 * equals INSTANCE; its hash code is fixed and its text is its name.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class SaveToStorageResultInserted extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SaveToStorageResultInserted)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 816694871;
    }

    @Override
    public final String toString() {
        return "SaveToStorageResultInserted";
    }

    public static final SaveToStorageResultInserted INSTANCE = new SaveToStorageResultInserted();
}
