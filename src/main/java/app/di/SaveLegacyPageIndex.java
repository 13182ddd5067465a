/*
 * Coroutine body that records a page index for the legacy viewer. It sets the activity's savedPage
 * field, then stores the same value in preferences under the text of fileUri and commits. create
 * copies the activity and index onto a new instance, and invoke runs it to completion at once
 * without suspending.
 */
package app.di;

import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class SaveLegacyPageIndex extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutPdfViewerActivity activity;
    public final int pageIndex;

    public SaveLegacyPageIndex(OutPdfViewerActivity outPdfViewerActivity, int i, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
        this.pageIndex = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveLegacyPageIndex(this.activity, this.pageIndex, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveLegacyPageIndex continuation = (SaveLegacyPageIndex) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.pageIndex;
        OutPdfViewerActivity pdfViewSupport = this.activity;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Any Exception or Error inside this block is caught and dropped, and Unit is returned
        // either way.
        try {
            // The in-memory value is set first, so it stays updated even if the preference write
            // below throws.
            pdfViewSupport.savedPage = i;
            // The key is String.valueOf(fileUri): page 5 of a file saves 5 under that URI's text,
            // and a null URI uses the key null.
            pdfViewSupport.appPreferencesEditor().putInt(String.valueOf(pdfViewSupport.fileUri), i);
            pdfViewSupport.appPreferencesEditor().commit();
        } catch (Exception | Error unused) {
        }
        return Unit.INSTANCE;
    }
}
