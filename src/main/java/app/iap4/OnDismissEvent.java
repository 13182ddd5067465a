package app.iap4;

import com.bumptech.glide.e_2;

/**
 * Any two instances are equal and share one hash; the constructor argument plays no part in
 * either.
 */
public final class OnDismissEvent extends e_2 {
   public static final OnDismissEvent INSTANCE = new OnDismissEvent(20);

   public OnDismissEvent(int value) {
      super(value);
   }

   @Override
   public final boolean equals(Object other) {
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
