/*
 * Singleton EncryptionMode named Off: equals accepts any OffMode instance, and the fixed hashCode
 * keeps equal instances hashing alike.
 */
package app.document.menu;

import app.util6.EncryptionMode;

public final class OffMode extends EncryptionMode {
    public static final OffMode OFF = new OffMode();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof OffMode;
    }

    @Override
    public final int hashCode() {
        return -2090648015;
    }

    @Override
    public final String toString() {
        return "Off";
    }
}
