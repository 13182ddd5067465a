/*
 * Builds, once when the class is first loaded, a table from SubscriptionPeriod positions to small
 * case numbers that a switch statement can use.
 */
package app.dialog.events;

import common.SubscriptionPeriod;

public abstract class FrequencySwitchMap {
    public static final int[] $SwitchMap$common$SubscriptionPeriod;

    // Maps SubscriptionPeriod ordinals to switch case indices.
    static {
        // The table has one slot per enum constant. Slots 0, 3, 1 and 2 get 1, 2, 3 and 4, so
        // position 3 maps to case 2, and any further slot stays 0. Each write has its own try, so
        // a NoSuchFieldError leaves only that slot at 0.
        int[] map = new int[SubscriptionPeriod.values().length];
        try {
            SubscriptionPeriod period = SubscriptionPeriod.WEEKLY;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SubscriptionPeriod period = SubscriptionPeriod.WEEKLY;
            map[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SubscriptionPeriod period = SubscriptionPeriod.WEEKLY;
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SubscriptionPeriod period = SubscriptionPeriod.WEEKLY;
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$common$SubscriptionPeriod = map;
    }
}
