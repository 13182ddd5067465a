/*
 * Wraps a Dialog in a Function0 callback that dismisses it through DialogUtilsKt.dismissDialog and
 * returns Unit. Variants 0 to 4 and the default branch all make the same call, so every variant
 * value behaves identically. The variant has no effect on the outcome.
 */
package app.pdf3;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class  DialogDismisser implements Function0 {
    public final  int variant;

    public final  Dialog dialog;
    public DialogDismisser(Dialog dialog, int variant) {
       this.dialog = dialog;
        this.variant = variant;
    }
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                DialogUtilsKt.dismissDialog(dialog);
                return  Unit.INSTANCE;
            case 1:
                DialogUtilsKt.dismissDialog(dialog);
                return  Unit.INSTANCE;
            case 2:
                DialogUtilsKt.dismissDialog(dialog);
                return  Unit.INSTANCE;
            case 3:
                DialogUtilsKt.dismissDialog(dialog);
                return  Unit.INSTANCE;
            case 4:
                DialogUtilsKt.dismissDialog(dialog);
                return  Unit.INSTANCE;
            default:
                DialogUtilsKt.dismissDialog(dialog);
                 return  Unit.INSTANCE;
        }
    }
}
