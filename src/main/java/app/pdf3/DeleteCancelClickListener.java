package app.pdf3;

import android.view.View;

import com.syneza.cam.scanner.free.utils.EventsTree;

/**
 * Constructor argument order picks the mode: (dialog, name) gives mode 0 and (name, dialog) gives
 * mode 1.
 */
public final class DeleteCancelClickListener implements View.OnClickListener {
    public final m.h_2 dialog;
    public final String name;
    public final int mode;

    public DeleteCancelClickListener(m.h_2 dialog, String str) {
        this.mode = 0;
        this.dialog = dialog;
        this.name = str;
    }

    public DeleteCancelClickListener(String str, m.h_2 dialog) {
        this.mode = 1;
        this.name = str;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Mode 0 dismisses before logging the tab event. Mode 1 logs the screen event first,
            // then dismisses.
            case 0: {
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                EventsTreeCompanion companion = EventsTree.Companion;
                app.analytics.AnalyticsHelper.logEvent("selected_tab_name", PdfUtils2.documentTypeToKey(this.name), companion, "a_discard_scan_popup_cancel_tap");
                return;
            }
            default: {
                EventsTreeCompanion companion = EventsTree.Companion;
                tracking.EventLogHelper.logEvent(new kotlin.Pair("screen_name", this.name), companion, "a_home_delete_popup_cancel_tap");
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                return;
            }
        }
    }
}
