/*
 * Singleton intent value with type-based equality: every BackPressed equals every other, hashes to
 * one fixed constant and prints as its class name, so it can be compared or matched by value.
 */
package app.share;

import channel.ChannelFactoryKt;

public final class BackPressed extends ChannelFactoryKt {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BackPressed)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1780261926;
    }

    @Override
    public final String toString() {
        return "BackPressed";
    }

    public static final BackPressed INSTANCE = new BackPressed();
}
