/*
 * Suspend lambda that opens an OK dialog on the captured context, passing a new
 * DeferredInitializer as the dialog's argument. The body runs in one step.
 */
package app.pdf3;

import android.content.Context;

import ads.DeferredInitializer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ShowReviewDialogSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ShowReviewDialogSuspend(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a new instance that keeps the same context.
        return new ShowReviewDialogSuspend(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowReviewDialogSuspend showReviewDialogSuspend = (ShowReviewDialogSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body runs before invoke returns, and invoke then yields Unit.
        showReviewDialogSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // A fresh DeferredInitializer is built for each dialog, so no instance is shared between
        // showings.
        DialogUtilsKt.showOkDialog(this.context, new DeferredInitializer(10));
        return Unit.INSTANCE;
    }
}
