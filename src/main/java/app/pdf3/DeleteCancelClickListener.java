/*
 * Click handler for the cancel button of two confirmation dialogs, where the constructor's
 * argument order picks the mode. Mode 0 dismisses first, then logs the discard-scan cancel event
 * with name converted by PdfUtils2.documentTypeToKey. Mode 1 logs the home delete cancel event
 * with name as the screen name, then dismisses.
 */
package app.pdf3;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syneza.cam.scanner.free.utils.EventsTree;

public final class DeleteCancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final String name;
    public final int mode;

    /**
     * Passing the dialog first selects mode 0, and the reversed order in the next constructor
     * selects mode 1.
     */
    public DeleteCancelClickListener(AlertDialog dialog, String str) {
        this.mode = 0;
        this.dialog = dialog;
        this.name = str;
    }

    public DeleteCancelClickListener(String str, AlertDialog dialog) {
        this.mode = 1;
        this.name = str;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                app.analytics.AnalyticsHelper.logWithParam("selected_tab_name", PdfUtils2.documentTypeToKey(this.name), EventsTree.Companion, "a_discard_scan_popup_cancel_tap");
                return;
            }
            default: {
                app.analytics.AnalyticsHelper.logWithParam("screen_name", this.name, EventsTree.Companion, "a_home_delete_popup_cancel_tap");
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                return;
            }
        }
    }
}
