/*
 * Lookup table that turns a PaywallSource ordinal into a case number for the switches in
 * ExitPaywallContinuation. It maps ordinal 0 to 1, 4 to 2, 1 to 3 and 3 to 4.
 */
package app.iap4;

import kotlin.enums.EnumEntries;
import iap.overall.PaywallSource;

public abstract class PaywallSourceSwitchMap {
   public static final int[] $SwitchMap$iap$overall$PaywallSource;

   static {
      // Sized by the enum count; ordinals that are never assigned stay 0 and reach a switch's
      // default branch.
      int[] ordinals = new int[PaywallSource.values().length];
      try {
         EnumEntries entries = PaywallSource.getEntries();
         // Each write sits in its own try that swallows NoSuchFieldError, so one failure leaves
         // only that slot at 0.
         ordinals[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         EnumEntries entries = PaywallSource.getEntries();
         ordinals[4] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         EnumEntries entries = PaywallSource.getEntries();
         ordinals[1] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         EnumEntries entries = PaywallSource.getEntries();
         ordinals[3] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$iap$overall$PaywallSource = ordinals;
   }
}
