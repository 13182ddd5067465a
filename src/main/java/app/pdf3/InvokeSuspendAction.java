/*
 * Coroutine body that runs a PdfLockedResultAction once and returns Unit, finishing without
 * suspending.
 */
package app.pdf3;

import app.sytafen.result.PdfLockedResultAction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeSuspendAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfLockedResultAction action;

    public InvokeSuspendAction(PdfLockedResultAction pdfLockedResultAction, Continuation continuation) {
        super(2, continuation);
        this.action = pdfLockedResultAction;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per continuation keeps the same action, and the scope object passed in
        // is dropped.
        return new InvokeSuspendAction(action, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The cast to CoroutineScope fails with ClassCastException if the first argument is
        // another type.
        return ((InvokeSuspendAction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Whatever action.invoke() returns is discarded, and the coroutine result is always Unit.
        action.invoke();
        return Unit.INSTANCE;
    }
}
