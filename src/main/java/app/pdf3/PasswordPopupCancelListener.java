/*
 * Cancel-button handler for a password prompt. It logs the cancel tap with the entry point name
 * and dismisses the dialog if it is still attached. When asked to, it also tells the caller that
 * the prompt was cancelled. Both classId branches perform the same steps.
 */
package app.pdf3;

import android.view.View;

import app.task.AppDialog;
import com.syneza.cam.scanner.free.utils.EventsTree;
import kotlin.jvm.functions.Function1;
import java.util.Collections;

public final class PasswordPopupCancelListener implements View.OnClickListener {
    public final int classId;
    public final String entryPointName;
    public final AppDialog dialog;
    /**
     * When false, onCancel is never invoked.
     */
    public final boolean notifyOnCancel;
    public final Function1 onCancel;

    public PasswordPopupCancelListener(String entryPointName, AppDialog dialog, boolean notifyOnCancel, Function1 onCancel, int classId) {
        this.classId = classId;
        this.entryPointName = entryPointName;
        this.dialog = dialog;
        this.notifyOnCancel = notifyOnCancel;
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                // singletonMap gives an immutable map with a single entry.
                EventsTree.Companion.trackEvent("a_enter_password_popup_cancel_tap", Collections.singletonMap("entry_point_name", this.entryPointName));
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                if (this.notifyOnCancel) {
                    // Runs after the dismissal, and Boolean.TRUE is the only value ever passed.
                    this.onCancel.invoke(Boolean.TRUE);
                }
                break;
            default:
                EventsTree.Companion.trackEvent("a_enter_password_popup_cancel_tap", Collections.singletonMap("entry_point_name", this.entryPointName));
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                if (this.notifyOnCancel) {
                    this.onCancel.invoke(Boolean.TRUE);
                }
                break;
        }
    }
}
