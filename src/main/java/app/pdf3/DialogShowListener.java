/*
 * Show listener that restyles a dialog as transparent when it appears; every classId branch makes
 * the same call.
 */
package app.pdf3;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int classId;
    /**
     * The dialog that gets styled is this captured one, not the DialogInterface passed to onShow.
     * The listener must therefore be built with the dialog it is attached to.
     */
    public final Dialog dialog;

    public DialogShowListener(Dialog dialog, int classId) {
        this.classId = classId;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.classId) {
            case 0:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
            case 1:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
            case 2:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
            case 3:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
            case 4:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
            case 5:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
            default:
                DialogUtilsKt.styleTransparentDialog(this.dialog);
                break;
        }
    }
}
