/*
 * Removes the file at the given path and returns the outcome without throwing. The result is true
 * or false from File.delete, null when no file is there, or a Kotlin Result failure holding any
 * Throwable caught. The scope field is set by create but never read by invokeSuspend.
 */
package app.signature2;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class DeleteFileSafeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final String path;

    public DeleteFileSafeCoroutine(String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        DeleteFileSafeCoroutine deleteFileSafeCoroutine;
        deleteFileSafeCoroutine = new DeleteFileSafeCoroutine(this.path, continuation);
        deleteFileSafeCoroutine.scope = obj;
        return deleteFileSafeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileSafeCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.path;
        try {
            File file = new File(str);
            // A path with no file maps to null instead of false, so an absent file and a failed
            // delete stay distinct.
            if (!file.exists()) {
                file = null;
            }
            result = file != null ? Boolean.valueOf(file.delete()) : null;
        } catch (Throwable th) {
            // Errors such as a SecurityException from exists or delete end up here and become the
            // returned value.
            result = kotlin.ResultKt.createFailure(th);
        }
        return result;
    }
}
