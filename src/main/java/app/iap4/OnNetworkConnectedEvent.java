package app.iap4;

import com.bumptech.glide.e_2;

/**
 * Stateless event: equality checks only the type, so instances built with different values still
 * compare equal and hash alike.
 */
public final class OnNetworkConnectedEvent extends e_2 {
   public static final OnNetworkConnectedEvent INSTANCE = new OnNetworkConnectedEvent(20);

   public OnNetworkConnectedEvent(int value) {
      super(value);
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
