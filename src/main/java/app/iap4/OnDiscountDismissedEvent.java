/*
 * Stateless Events3 event with a shared INSTANCE. Any two instances compare equal, and the hash is
 * a fixed constant, which keeps equals and hashCode consistent.
 */
package app.iap4;


public final class OnDiscountDismissedEvent extends Events3 {
   public static final OnDiscountDismissedEvent INSTANCE = new OnDiscountDismissedEvent(20);

   public OnDiscountDismissedEvent(int value) {
      super();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof OnDiscountDismissedEvent)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return -1156592792;
   }

   @Override
   public final String toString() {
      return "OnDiscountDismissed";
   }
}
