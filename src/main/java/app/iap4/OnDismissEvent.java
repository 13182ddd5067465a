package app.iap4;


/**
 * Stateless Events3 event reached through INSTANCE. Equality depends only on the class, and
 * hashCode returns one constant.
 */
public final class OnDismissEvent extends Events3 {
   public static final OnDismissEvent INSTANCE = new OnDismissEvent(20);

   public OnDismissEvent(int value) {
      super();
   }

   @Override
   public final boolean equals(Object other) {
      // Identity or same-class check only, so any two OnDismissEvent objects compare equal.
      if (this != other) {
         if (!(other instanceof OnDismissEvent)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return 312931722;
   }

   @Override
   public final String toString() {
      return "OnDismiss";
   }
}
