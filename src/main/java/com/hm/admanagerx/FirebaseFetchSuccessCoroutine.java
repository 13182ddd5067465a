/*
 * Suspend body run after a Firebase fetch attempt that either finished or timed out; the two cases
 * are told apart by whether $fetchSuccess is null. A null flag counts as a timeout and reports
 * false to the callback. Any non-null value, even Boolean.FALSE, counts as success: it clears
 * BitmapSaver and reports true. Like the failure body, it passes its launch scope with a message
 * to Q7.q_2.j and never suspends.
 */
package com.hm.admanagerx;

public final class FirebaseFetchSuccessCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function1 $callback;
    public final Boolean $fetchSuccess;
    public Object L$0;

    public FirebaseFetchSuccessCoroutine(Boolean fetchSuccess, kotlin.jvm.functions.Function1 callback, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.$fetchSuccess = fetchSuccess;
        this.$callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        FirebaseFetchSuccessCoroutine coroutine = new FirebaseFetchSuccessCoroutine(this.$fetchSuccess, this.$callback, completion);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object $completion) {
        return ((FirebaseFetchSuccessCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlinx.coroutines.CoroutineScope $this$launch = (kotlinx.coroutines.CoroutineScope) this.L$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        kotlin.Unit unit = null;
        // Only null means timeout. The flag's true or false value is never read, so FALSE still
        // takes the success path below.
        if (this.$fetchSuccess == null) {
            Q7.q_2.j($this$launch, "Firebase fetch timeout");
            kotlin.jvm.functions.Function1 function1 = this.$callback;
            if (function1 != null) {
                function1.invoke(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            return null;
        }
        Q7.q_2.j($this$launch, "Firebase fetch successful");
        // The clear runs before the callback, so a listener reacting to true finds BitmapSaver
        // already cleared.
        BitmapSaver.INSTANCE.clear();
        kotlin.jvm.functions.Function1 function12 = this.$callback;
        if (function12 != null) {
            function12.invoke(Boolean.TRUE);
            unit = kotlin.Unit.INSTANCE;
        }
        return unit;
    }
}
