/*
 * Events3 event that carries a single boolean, enabled, set once in the constructor.
 */
package app.iap4;


/**
 * Only enabled takes part in equality and hashing, so two
 * toggles with the same flag are interchangeable.
 */
public final class OnTrialToggleEvent extends Events3 {
   public final boolean enabled;

   public OnTrialToggleEvent(boolean enabled) {
      super();
      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof OnTrialToggleEvent)) {
            return false;
         }

         OnTrialToggleEvent event = (OnTrialToggleEvent)other;
         if (this.enabled != event.enabled) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so equal flags always hash alike.
      return Boolean.hashCode(this.enabled);
   }

   @Override
   public final String toString() {
      // Renders the flag inline, for example "OnTrialToggle(enabled=true)".
      StringBuilder builder = new StringBuilder("OnTrialToggle(enabled=");
      builder.append(this.enabled);
      builder.append(')');
      return builder.toString();
   }
}
