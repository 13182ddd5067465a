/*
 * A stateless event marking that the network is connected: equality depends only on the type, and
 * the hash is a fixed constant. The shared instance and any new instance compare equal and hash
 * alike.
 */
package app.dialog.events;

import app.base.BaseEvent;

public final class NetworkConnectedEvent extends BaseEvent {
    public static final NetworkConnectedEvent instance = new NetworkConnectedEvent();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkConnectedEvent)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 554508823;
    }

    public final String toString() {
        return "OnNetworkConnected";
    }

    public NetworkConnectedEvent() {
        super();
    }
}
