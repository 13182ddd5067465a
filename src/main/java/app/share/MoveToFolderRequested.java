/*
 * Singleton intent marker with equality by type: every MoveToFolderRequested equals any other, the
 * hash code is one fixed constant, and toString gives the bare name for logs.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class MoveToFolderRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MoveToFolderRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1881005747;
    }

    @Override
    public final String toString() {
        return "MoveToFolderRequested";
    }

    public static final MoveToFolderRequested INSTANCE = new MoveToFolderRequested();
}
