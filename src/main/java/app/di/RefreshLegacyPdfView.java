/*
 * Coroutine body that, once started, calls startViewer on the legacy viewer activity and returns
 * Unit without suspending. create copies the activity onto a new instance bound to the given
 * continuation. invoke runs that instance to completion at once.
 */
package app.di;

import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class RefreshLegacyPdfView extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutPdfViewerActivity activity;

    public RefreshLegacyPdfView(OutPdfViewerActivity outPdfViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshLegacyPdfView(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is only cast, never stored; an argument that is not a scope throws
        // ClassCastException.
        RefreshLegacyPdfView continuation = (RefreshLegacyPdfView) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown, and startViewer is then not called.
        kotlin.ResultKt.throwOnFailure(obj);
        int i = OutPdfViewerActivity.DEFAULT_VALUE;
        // This class switches no thread, so startViewer runs on whatever thread started the
        // coroutine.
        this.activity.startViewer();
        return Unit.INSTANCE;
    }
}
