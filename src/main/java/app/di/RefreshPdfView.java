/*
 * Coroutine body for the outside viewer whose only work is calling showViewerScreen on the
 * captured activity. invoke gets a fresh instance from create and runs invokeSuspend immediately.
 * There is no suspension point, so the call completes before invoke returns.
 */
package app.di;

import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class RefreshPdfView extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;

    public RefreshPdfView(OutSidePdfViewerActivity outSidePdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshPdfView(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts enforce a CoroutineScope then a Continuation; any other types throw
        // ClassCastException.
        RefreshPdfView continuation = (RefreshPdfView) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown, and showViewerScreen is then not called.
        kotlin.ResultKt.throwOnFailure(obj);
        int i = OutSidePdfViewerActivity.defaultInt;
        // No dispatcher change happens here, so showViewerScreen runs on the thread that started
        // the coroutine.
        this.activity.showViewerScreen();
        return Unit.INSTANCE;
    }
}
