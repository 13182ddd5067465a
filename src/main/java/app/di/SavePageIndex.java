/*
 * Coroutine body that saves a page index for the outside viewer in preferences, keyed by the text
 * of the activity's fileUri, and commits the change. Unlike the legacy version, it keeps no
 * in-memory copy. create rebuilds the instance with the same activity and index, and invoke runs
 * it straight through.
 */
package app.di;

import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class SavePageIndex extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;
    /**
     * Stored as given with no range check, so negative values are saved too.
     */
    public final int pageIndex;

    public SavePageIndex(OutSidePdfViewerActivity outSidePdfViewerActivity, int i, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
        this.pageIndex = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SavePageIndex(this.activity, this.pageIndex, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SavePageIndex continuation = (SavePageIndex) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        OutSidePdfViewerActivity pdfViewSupport = this.activity;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the try block, so it is not swallowed.
        kotlin.ResultKt.throwOnFailure(obj);
        // Exceptions and Errors from the write are caught and ignored, and Unit is returned
        // regardless.
        try {
            int i = OutSidePdfViewerActivity.defaultInt;
            // For page 3 the entry becomes the fileUri text mapped to 3, and a later call with the
            // same URI overwrites it.
            pdfViewSupport.getEditor().putInt(String.valueOf(pdfViewSupport.fileUri), this.pageIndex);
            pdfViewSupport.getEditor().commit();
        } catch (Exception | Error unused) {
        }
        return Unit.INSTANCE;
    }
}
