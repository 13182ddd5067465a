/*
 * Deletes the file at a path and reports the outcome as a value instead of throwing. The result is
 * the Boolean from File.delete, null when nothing exists at the path, or a Kotlin Result failure
 * wrapping any Throwable raised. create keeps the CoroutineScope in scope, which invokeSuspend
 * does not read.
 */
package app.signature2;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class DeleteFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final String path;

    public DeleteFileCoroutine(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        DeleteFileCoroutine deleteFileCoroutine;
        deleteFileCoroutine = new DeleteFileCoroutine(this.path, continuation);
        deleteFileCoroutine.scope = obj;
        return deleteFileCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.path;
        try {
            File file = new File(str);
            // A missing file yields null rather than false, so callers can tell nothing-to-delete
            // apart from a refused delete.
            if (!file.exists()) {
                file = null;
            }
            result = file != null ? Boolean.valueOf(file.delete()) : null;
        } catch (Throwable th) {
            // The failure is returned, not rethrown, so the coroutine completes normally with this
            // wrapper as its value.
            result = kotlin.ResultKt.createFailure(th);
        }
        return result;
    }
}
