/*
 * Singleton intent marker with type-based equality, a fixed hash code and its own name as text,
 * matching the other request markers in this package.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class OcrTryRequested extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OcrTryRequested)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 236434256;
    }

    @Override
    public final String toString() {
        return "OcrTryRequested";
    }

    public static final OcrTryRequested INSTANCE = new OcrTryRequested();
}
