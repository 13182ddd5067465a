/*
 * Singleton intent that ShareClickListener passes to the share view model on both open paths;
 * equality is by type and the hash code is one constant.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class OpenDocumentRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OpenDocumentRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 990105416;
    }

    @Override
    public final String toString() {
        return "OpenDocumentRequested";
    }

    public static final OpenDocumentRequested INSTANCE = new OpenDocumentRequested();
}
