/*
 * Builds an int table once, at class load, with one slot per DialogPriority constant, and fills
 * slots 0 to 3 with the values 1 to 4 for switch code to read.
 */
package app.imagetopdf;

import app.pdf3.DialogPriority;

// Ordinal lookup table used by switches over DialogPriority.
public abstract class PrioritySwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[DialogPriority.values().length];
        // Each write sits in its own NoSuchFieldError catch, so an error on one entry leaves that
        // slot at 0 and does not stop the rest.
        try {
            DialogPriority priority = DialogPriority.LOW;
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DialogPriority priority = DialogPriority.LOW;
            iArr[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            DialogPriority priority = DialogPriority.LOW;
            iArr[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            DialogPriority priority = DialogPriority.LOW;
            iArr[3] = 4;
        } catch (NoSuchFieldError e4) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
