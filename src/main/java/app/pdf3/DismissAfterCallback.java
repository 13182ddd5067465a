/*
 * Function0 that runs an optional callback and then closes a dialog through
 * dismissDialogIfAttached, returning Unit. Every kind value takes the same path.
 */
package app.pdf3;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAfterCallback implements Function0 {
    public final Function0 callback;
    public final Dialog dialog;

    public final int kind;

    public DismissAfterCallback(Function0 callback, Dialog dialog, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // A null callback is skipped and the dialog still closes. The callback runs before
                // dismissal, so it runs while the dialog is still shown.
                if (callback != null) {
                    callback.invoke();
                }
                DialogUtilsKt.dismissDialogIfAttached(dialog);
                break;
            }
            case 1: {
                if (callback != null) {
                    callback.invoke();
                }
                DialogUtilsKt.dismissDialogIfAttached(dialog);
                break;
            }
            default: {
                if (callback != null) {
                    callback.invoke();
                }
                DialogUtilsKt.dismissDialogIfAttached(dialog);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
