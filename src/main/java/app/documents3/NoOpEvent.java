/*
 * A stateless BrowseAction with one shared instance, INSTANCE, which the static block creates.
 */
package app.documents3;

import C0.BrowseAction;

public final class NoOpEvent implements BrowseAction {

    public static final NoOpEvent INSTANCE;

    static {
        INSTANCE = new NoOpEvent();
    }
}
