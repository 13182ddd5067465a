/*
 * Stateless singleton ViewModelAction: equals accepts any ShareNavigationConsumed, hashCode is a
 * fixed constant and toString returns the bare name.
 */
package app.editor.action;

import D5.ViewModelAction;

public final class ShareNavigationConsumed extends ViewModelAction {
    /**
     * Shared instance to reuse; every instance is equal anyway, so reuse avoids allocation only.
     */
    public static final ShareNavigationConsumed INSTANCE = new ShareNavigationConsumed();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShareNavigationConsumed) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return 2060966161;
    }

    public final String toString() {
        return "ShareNavigationConsumed";
    }
}
