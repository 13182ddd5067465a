/*
 * On a coroutine, reports whether the manager has a document for the given path by testing
 * findDocumentForPath against null. The answer comes back boxed as a Boolean.
 */
package app.signature2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class FileExistsCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SignedDocumentManager manager;
    public final String path;

    public FileExistsCheckCoroutine(SignedDocumentManager signedDocumentManager, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.manager = signedDocumentManager;
        this.path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Only the manager and the path are copied into the new instance; the scope argument is
        // dropped.
        return new FileExistsCheckCoroutine(this.manager, this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileExistsCheckCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Any non-null document counts as true, and the document object itself is discarded.
        return this.manager.findDocumentForPath(this.path) != null;
    }
}
