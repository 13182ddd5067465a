/*
 * Adapts an AppDialog to a no-argument Kotlin function that shows the dialog when called and
 * returns Unit. The variant given at construction picks which branch runs.
 */
package app.filter;

import android.app.Dialog;

import app.task.AppDialog;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DialogShowAction implements Function0 {
    public final int variant;
    public final AppDialog dialog;

    public DialogShowAction(AppDialog appDialog, int variant) {
        this.variant = variant;
        this.dialog = appDialog;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // AppDialog is assigned to a plain Dialog here, so show() is the framework's Dialog call.
        Dialog appDialog = this.dialog;
        // Variant 0 only shows the dialog; any other value takes the default branch.
        switch (this.variant) {
            case 0:
                appDialog.show();
                return unit;
            default:
                // Reads the activity's static flag before showing the dialog.
                int flag = SelectedImagesActivity.DEFAULT_VALUE;
                appDialog.show();
                return unit;
        }
    }
}
