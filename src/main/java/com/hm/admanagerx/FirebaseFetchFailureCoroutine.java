/*
 * Suspend body launched when a Firebase fetch throws. It passes the launch scope and a message
 * built from the exception to Q7.q_2.j, then reports false to the optional callback. It never
 * suspends, so it finishes in a single call to invokeSuspend.
 */
package com.hm.admanagerx;

public final class FirebaseFetchFailureCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function1 $callback;
    public final Exception $error;
    public Object L$0;

    public FirebaseFetchFailureCoroutine(kotlin.coroutines.Continuation $completion, Exception error, kotlin.jvm.functions.Function1 callback) {
        super(2, $completion);
        this.$error = error;
        this.$callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        FirebaseFetchFailureCoroutine coroutine = new FirebaseFetchFailureCoroutine(completion, this.$error, this.$callback);
        // The receiving CoroutineScope is kept in L$0 so that invokeSuspend can hand it to
        // Q7.q_2.j.
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object $completion) {
        return ((FirebaseFetchFailureCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlinx.coroutines.CoroutineScope $this$launch = (kotlinx.coroutines.CoroutineScope) this.L$0;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        // getMessage() may return null, in which case the text ends with the word null.
        Q7.q_2.j($this$launch, "Firebase fetch failed: " + this.$error.getMessage());
        kotlin.jvm.functions.Function1 function1 = this.$callback;
        // With no callback, nothing is reported.
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
            return kotlin.Unit.INSTANCE;
        }
        return null;
    }
}
