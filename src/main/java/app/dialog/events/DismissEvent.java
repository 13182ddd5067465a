/*
 * A stateless event marking a dismiss: every DismissEvent equals every other and all share one
 * fixed hash, so the shared instance and any newly built one can be used interchangeably.
 */
package app.dialog.events;

import app.base.BaseEvent;

public final class DismissEvent extends BaseEvent {
    public static final DismissEvent instance = new DismissEvent();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DismissEvent)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 1045486958;
    }

    public final String toString() {
        return "OnDismiss";
    }

    public DismissEvent() {
        super();
    }
}
