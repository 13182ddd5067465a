/*
 * Passes one stored path string to the view model's delete-by-path use case as a coroutine body
 * and returns Unit. create rebuilds the task with the same view model and path for each new
 * continuation, and invoke runs that copy's invokeSuspend straight away.
 */
package app.documents5;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentViewModel repository;
    public final String path;

    public DeleteFileTask(DocumentViewModel documentViewModel, String str, Continuation continuation2) {
        super(2, continuation2);
        this.repository = documentViewModel;
        this.path = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new DeleteFileTask(this.repository, this.path, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((DeleteFileTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // No try/catch here, unlike the document delete task, so an exception from deleteByPath
        // propagates to the launching coroutine.
        ResultKt.throwOnFailure(obj);
        this.repository.useCases.getDeletePdfByPath().deleteByPath(this.path);
        return Unit.INSTANCE;
    }
}
