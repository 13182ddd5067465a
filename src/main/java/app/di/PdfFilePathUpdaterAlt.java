/*
 * Closes the loading dialog of an OutPdfViewerActivity, stores the pdfFile path on the given
 * ImageItem and opens the split view with it. The activity fields are read directly rather than
 * through getters. The ImageItem is mutated in place, and the step finishes without suspending.
 */
package app.di;

import app.pdf3.DialogUtilsKt;
import android.app.Dialog;
import app.model.ImageItem;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import java.io.File;

public final class PdfFilePathUpdaterAlt extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutPdfViewerActivity activity;
    public final ImageItem pathHolder;

    public PdfFilePathUpdaterAlt(OutPdfViewerActivity activity, ImageItem pathHolder, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.pathHolder = pathHolder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The activity and ImageItem pass unchanged into the new instance, so repeated runs target
        // the same holder.
        return new PdfFilePathUpdaterAlt(this.activity, this.pathHolder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PdfFilePathUpdaterAlt) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutPdfViewerActivity activity = this.activity;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Only a non-null loading dialog is handed to dismissDialogIfAttached, so a null dialog is
        // skipped without error.
        Dialog dialog = activity.loadingDialog;
        if (dialog != null) {
            DialogUtilsKt.dismissDialogIfAttached(dialog);
        }
        File file = activity.pdfFile;
        // A null pdfFile gives an empty path. Otherwise the file's toString value is used, for
        // example "doc.pdf".
        String path = file != null ? file != null ? file.toString() : null : "";
        ImageItem pathHolder = this.pathHolder;
        pathHolder.protectedPath = path;
        // Since protectedPath was just set, openSplit gets either the file path or an empty
        // string.
        activity.openSplit(String.valueOf(pathHolder.protectedPath));
        return kotlin.Unit.INSTANCE;
    }
}
