/*
 * Click listener that closes a dialog, with kind choosing the extra work around the close. Kind 1
 * also catches and logs any exception from dismissDialogIfAttached, and kinds 0 and 2 to 12 only
 * call it. Any other kind first records the discard-popup cancel event and a log line, then
 * dismisses.
 */
package app.filter;

import android.app.Dialog;
import android.view.View;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

import app.logging.Logger3;
import app.pdf3.DialogUtilsKt;

public final class DiscardPopupClick implements View.OnClickListener {
    /**
     * The Dialog that every branch passes to dismissDialogIfAttached.
     */
    public final Dialog callback;
    public final int kind;

    public DiscardPopupClick(Dialog appDialog, int i) {
        this.kind = i;
        this.callback = appDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog appDialog = this.callback;
        switch (this.kind) {
            case 0:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 1:
                // Only kind 1 wraps the dismissal, so a failure there is logged through Logger3
                // and the click returns normally instead of propagating.
                try {
                    DialogUtilsKt.dismissDialogIfAttached(appDialog);
                    return;
                } catch (Exception e) {
                    Logger3.logger.error(e);
                    return;
                }
            case 2:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 3:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 4:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 5:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 6:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 7:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 8:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 9:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 10:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 11:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            case 12:
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
            default:
                int i = SelectedImagesActivity.DEFAULT_VALUE;
                Logger3 logger = Logger3.logger;
                // The event and the error-level log line are both recorded before
                // dismissDialogIfAttached runs, so they do not depend on the outcome of the
                // dismissal.
                logger.logEvent("a_discard_converting_popup_cancel_tap");
                logger.error("will be logged when discard popup cancel button is tapped");
                DialogUtilsKt.dismissDialogIfAttached(appDialog);
                return;
        }
    }
}
