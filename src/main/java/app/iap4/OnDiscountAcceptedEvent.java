/*
 * Stateless Events3 event used through the shared INSTANCE. Equality is by type alone, and the
 * hash is a fixed constant.
 */
package app.iap4;


public final class OnDiscountAcceptedEvent extends Events3 {
   public static final OnDiscountAcceptedEvent INSTANCE = new OnDiscountAcceptedEvent(20);

   public OnDiscountAcceptedEvent(int value) {
      super();
   }

   @Override
   public final boolean equals(Object other) {
      // Every instance equals every other instance, whatever int was passed to the constructor.
      if (this != other) {
         if (!(other instanceof OnDiscountAcceptedEvent)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return 1967441160;
   }

   @Override
   public final String toString() {
      return "OnDiscountAccepted";
   }
}
