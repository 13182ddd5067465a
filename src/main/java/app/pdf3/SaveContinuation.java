/*
 * Two-argument suspend lambda that invokes block a single time and finishes with Unit.
 */
package app.pdf3;

public final class SaveContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 block;

    public SaveContinuation(kotlin.jvm.functions.Function0 function0, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = function0;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SaveContinuation(this.block, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // create copies block into a new instance, which runs at once; its own return value is
        // dropped and Unit is returned instead.
        SaveContinuation saveContinuation = (SaveContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        saveContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // block runs only when the resumed value is not a failure Result.
        kotlin.ResultKt.throwOnFailure(obj);
        this.block.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
