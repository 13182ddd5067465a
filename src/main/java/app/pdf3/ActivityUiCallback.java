/*
 * Bridges a two-argument callback onto the main thread. Each call unpacks a Boolean progress flag
 * and a String name. It then posts an ActivityUiRunnable on the activity's UI thread, carrying the
 * captured view model, submit callback, binding and dialog. classId only picks the runnable's
 * mode; the two branches are otherwise the same.
 */
package app.pdf3;

import android.app.Activity;

import app.documents5.DocumentViewModel;
import app.task.AppDialog;
import app.util9.ClearButtonHolder;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ActivityUiCallback implements Function2<Object, Object, Object> {
    /**
     * Selects the runnable mode: 0 passes mode 0, and any other value passes mode 1.
     */
    public final int classId;
    public final Activity activity;
    public final DocumentViewModel viewModel;
    public final Function2 onSubmit;
    public final ClearButtonHolder binding;
    public final AppDialog dialog;

    public ActivityUiCallback(Activity activity, DocumentViewModel viewModel, Function2 onSubmit, ClearButtonHolder binding, AppDialog dialog, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.viewModel = viewModel;
        this.onSubmit = onSubmit;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int classId = this.classId;
        boolean isFolderOperationInProgress = ((Boolean) first).booleanValue();
        String updatedName = (String) second;
        switch (classId) {
            case 0:
                Function2 onSubmit = this.onSubmit;
                ClearButtonHolder binding = this.binding;
                AppDialog dialog = this.dialog;
                DocumentViewModel viewModel = this.viewModel;
                this.activity.runOnUiThread(new ActivityUiRunnable(isFolderOperationInProgress, this.activity, viewModel, onSubmit, binding, updatedName, dialog, 0));
                return Unit.INSTANCE;
            default:
                Function2 onSubmit2 = this.onSubmit;
                ClearButtonHolder binding2 = this.binding;
                AppDialog dialog2 = this.dialog;
                DocumentViewModel viewModel2 = this.viewModel;
                this.activity.runOnUiThread(new ActivityUiRunnable(isFolderOperationInProgress, this.activity, viewModel2, onSubmit2, binding2, updatedName, dialog2, 1));
                return Unit.INSTANCE;
        }
    }
}
