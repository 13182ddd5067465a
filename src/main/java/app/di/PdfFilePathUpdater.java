/*
 * A suspend step that closes the activity's loading dialog, writes the selected file's path into
 * the given ImageItem and passes that path to openSplitPages. The ImageItem is updated in place,
 * so whoever holds the same object sees the new protectedPath. The body never suspends and always
 * returns Unit.
 */
package app.di;

import app.pdf3.DialogUtilsKt;
import android.app.Dialog;
import app.model.ImageItem;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import java.io.File;

public final class PdfFilePathUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;
    public final ImageItem pathHolder;

    public PdfFilePathUpdater(OutSidePdfViewerActivity activity, ImageItem pathHolder, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.pathHolder = pathHolder;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each new instance keeps the same activity and ImageItem, so every run writes into the
        // same holder. The scope argument is not stored.
        return new PdfFilePathUpdater(this.activity, this.pathHolder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PdfFilePathUpdater) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutSidePdfViewerActivity activity = this.activity;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Only a non-null loading dialog is dismissed.
        Dialog dialog = activity.getLoadingDialog();
        if (dialog != null) {
            DialogUtilsKt.dismissDialogIfAttached(dialog);
        }
        File file = activity.getSelectedFile();
        // With no selected file the path becomes an empty string. A selected file named doc.pdf
        // yields its toString text, for example "doc.pdf".
        String path = file != null ? file != null ? file.toString() : null : "";
        ImageItem pathHolder = this.pathHolder;
        pathHolder.protectedPath = path;
        // The field is read back after being set, so openSplitPages receives the empty string when
        // no file was selected, never the text "null".
        activity.openSplitPages(String.valueOf(pathHolder.protectedPath));
        return kotlin.Unit.INSTANCE;
    }
}
