/*
 * Coroutine body that calls the activity's prepare method once and returns Unit without
 * suspending.
 */
package app.pdfconvert;

import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PdfToImagesPrepareLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfToImagesInternalActivity activity;

    public PdfToImagesPrepareLambda(PdfToImagesInternalActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance, bound to the given continuation and the same activity.
        return new PdfToImagesPrepareLambda(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the batch and save lambdas, this returns invokeSuspend's result as is, which is
        // Unit unless it throws.
        return ((PdfToImagesPrepareLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before prepare runs, and anything prepare throws propagates
        // to the caller.
        kotlin.ResultKt.throwOnFailure(obj);
        activity.prepare();
        return Unit.INSTANCE;
    }
}
