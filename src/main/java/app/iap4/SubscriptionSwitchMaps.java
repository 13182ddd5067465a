/*
 * Builds two ordinal-to-case tables in one static block. The PaywallSource table maps 0 to 1, 4 to
 * 2, 3 to 3 and 1 to 4. This differs from PaywallSourceSwitchMap, so case numbers from the two
 * classes cannot be swapped.
 */
package app.iap4;

import app.pdf3.PlanPeriod;
import enums.EnumEntryList;
import iap.overall.PaywallSource;

public abstract class SubscriptionSwitchMaps {
   /**
    * Indexed by PaywallSource ordinal; a 0 entry matches no case.
    */
   public static final int[] $SwitchMap$iap$overall$PaywallSource;

   static {
      int[] ordinals = new int[PaywallSource.values().length];
      try {
         // Each assignment has its own try catching NoSuchFieldError, so only the slot whose write
         // fails stays 0.
         ordinals[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         EnumEntryList entries = PaywallSource.ENTRIES;
         ordinals[4] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         EnumEntryList entries = PaywallSource.ENTRIES;
         ordinals[3] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         EnumEntryList entries = PaywallSource.ENTRIES;
         ordinals[1] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$iap$overall$PaywallSource = ordinals;
      // The PlanPeriod table is sized by PlanPeriod.values().length and maps ordinal 1 to 1, 2 to
      // 2, 3 to 3 and 0 to 4. It is kept in the local periodOrdinals.
      int[] periodOrdinals = new int[PlanPeriod.values().length];
      try {
         periodOrdinals[1] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         PlanPeriod period = PlanPeriod.WEEKLY;
         periodOrdinals[2] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         PlanPeriod period = PlanPeriod.WEEKLY;
         periodOrdinals[3] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         PlanPeriod period = PlanPeriod.WEEKLY;
         periodOrdinals[0] = 4;
      } catch (NoSuchFieldError e) {}
   }
}
