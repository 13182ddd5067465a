/*
 * Stateless event singleton. Instances compare equal by type, hash to one constant and render as
 * the class name in logs.
 */
package app.events;


public final class OnNetworkConnected extends Event {
    public static final OnNetworkConnected INSTANCE = new OnNetworkConnected();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof OnNetworkConnected) ? false : true;
    }

    public final int hashCode() {
        return -1037525144;
    }

    public final String toString() {
        return "OnNetworkConnected";
    }
}
