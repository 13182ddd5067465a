/*
 * Handles the cancel button of password dialogs opened from several screens. The action code given
 * at construction decides which analytics event, if any, is sent through AnalyticsHelper.logEvent
 * and whether the AppDialog is closed with dismiss or ViewUtils.dismissSafely. Codes 0, 2 and 4
 * close without logging. All other codes log first and then close the dialog.
 */
package app.folder.callbacks;

import android.view.View;

import app.analytics.AnalyticsHelper;
import app.util8.ViewUtils;
import app.task.AppDialog;

import com.syneza.cam.scanner.free.utils.EventsTree;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final int action;
    public final AppDialog dialog;

    public DialogCancelClickListener(AppDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppDialog dialog = this.dialog;
        // Any code above 9 or below 0 falls to the default and is logged as the
        // pdf_lock_search_screen set-password cancel, so a new code needs its own case.
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                // Each logEvent call pairs the entry_point_name key with the screen the dialog
                // came from, so one event name is told apart by screen. For example, codes 7 and 8
                // both send a_remove_password_popup_cancel_tap for two different unlock screens.
                AnalyticsHelper.logEvent("entry_point_name", "merge_all_pdf_screen", EventsTree.Companion,
                        "a_enter_password_popup_cancel_tap");
                ViewUtils.dismissSafely(dialog);
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                AnalyticsHelper.logEvent("entry_point_name", "merge_create_pdf_screen", EventsTree.Companion,
                        "a_enter_password_popup_cancel_tap");
                ViewUtils.dismissSafely(dialog);
                return;
            case 4:
                ViewUtils.dismissSafely(dialog);
                return;
            case 5:
                AnalyticsHelper.logEvent("entry_point_name", "home_local_pdf_bottomsheet", EventsTree.Companion,
                        "a_remove_password_popup_cancel_tap");
                dialog.dismiss();
                return;
            case 6:
                AnalyticsHelper.logEvent("entry_point_name", "home_local_pdf_bottomsheet", EventsTree.Companion,
                        "a_set_password_popup_cancel_tap");
                dialog.dismiss();
                return;
            case 7:
                AnalyticsHelper.logEvent("entry_point_name", "unlock_pdf_main_screen", EventsTree.Companion,
                        "a_remove_password_popup_cancel_tap");
                ViewUtils.dismissSafely(dialog);
                return;
            case 8:
                AnalyticsHelper.logEvent("entry_point_name", "unlock_search_screen", EventsTree.Companion,
                        "a_remove_password_popup_cancel_tap");
                ViewUtils.dismissSafely(dialog);
                return;
            case 9:
                AnalyticsHelper.logEvent("entry_point_name", "pdf_lock_main_screen", EventsTree.Companion,
                        "a_set_password_popup_cancel_tap");
                ViewUtils.dismissSafely(dialog);
                return;
            default:
                AnalyticsHelper.logEvent("entry_point_name", "pdf_lock_search_screen", EventsTree.Companion,
                        "a_set_password_popup_cancel_tap");
                ViewUtils.dismissSafely(dialog);
                return;
        }
    }
}
