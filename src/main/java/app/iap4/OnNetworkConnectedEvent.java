/*
 * Stateless Events3 event with one shared INSTANCE. Equality is by class, and hashCode returns a
 * constant that matches it.
 */
package app.iap4;


public final class OnNetworkConnectedEvent extends Events3 {
   public static final OnNetworkConnectedEvent INSTANCE = new OnNetworkConnectedEvent(20);

   public OnNetworkConnectedEvent(int value) {
      super();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof OnNetworkConnectedEvent)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return 1746561403;
   }

   @Override
   public final String toString() {
      return "OnNetworkConnected";
   }
}
