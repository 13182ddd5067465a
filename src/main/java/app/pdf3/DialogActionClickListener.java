/*
 * Click handler that closes an AlertDialog and runs a callback, with mode choosing the order of
 * the two steps and whether a null callback is tolerated.
 */
package app.pdf3;

import android.view.View;

public final class DialogActionClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final int mode;

    /**
     * Every branch stores the same two fields, so i matters only in onClick, where any value other
     * than 0 or 1 behaves like 2.
     */
    public DialogActionClickListener(androidx.appcompat.app.AlertDialog dialog, kotlin.jvm.functions.Function0 function0, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.onConfirm = function0;
                this.dialog = dialog;
                return;
            case 2:
                this.onConfirm = function0;
                this.dialog = dialog;
                return;
            default:
                this.dialog = dialog;
                this.onConfirm = function0;
                return;
        }
    }

    public DialogActionClickListener(kotlin.jvm.functions.Function0 function0, androidx.appcompat.app.AlertDialog dialog) {
        this.mode = 2;
        this.onConfirm = function0;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 dismiss before invoking and need a non-null onConfirm; mode 1
                // calls dismiss directly instead of going through dismissDialogIfAttached.
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                this.onConfirm.invoke();
                return;
            case 1:
                this.dialog.dismiss();
                this.onConfirm.invoke();
                return;
            default:
                // Mode 2 runs the callback first and skips it when null, then dismisses.
                kotlin.jvm.functions.Function0 function0 = this.onConfirm;
                if (function0 != null) {
                    function0.invoke();
                }
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                return;
        }
    }
}
