/*
 * Builds ordinal lookup tables for switches over IapStep and PlanType when the class loads.
 */
package app.iap3;

import app.iap5.IapStep;

import app.pdf3.PlanType;

public abstract class SwitchMaps {
    /**
     * Sized to the number of IapStep constants; entry 4 maps to case 1, and every other entry
     * keeps the default 0.
     */
    public static final int[] $SwitchMap$app$iap5$IapStep;

    static {
        int[] iArr = new int[IapStep.values().length];
        try {
            iArr[4] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$iap5$IapStep = iArr;
        // PlanType ordinals 1, 2 and 0 map to cases 1, 2 and 3.
        int[] planArr = new int[PlanType.values().length];
        try {
            planArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            PlanType plan = PlanType.WEEKLY;
            planArr[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            PlanType plan = PlanType.WEEKLY;
            planArr[0] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
