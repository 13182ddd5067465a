package com.hm.admanagerx;

public final class FirebaseFetchFailureCoroutine extends eh.j_2 implements mh.n {
    public final mh.k_2 $callback;
    public final Exception $error;
    public Object L$0;

    public FirebaseFetchFailureCoroutine(ch.d_2 $completion, Exception error, mh.k_2 callback) {
        super(2, $completion);
        this.$error = error;
        this.$callback = callback;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        FirebaseFetchFailureCoroutine coroutine = new FirebaseFetchFailureCoroutine(completion, this.$error, this.$callback);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object $completion) {
        return ((FirebaseFetchFailureCoroutine) create((wh.D_2) p1, (ch.d_2) $completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        wh.D_2 $this$launch = (wh.D_2) this.L$0;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U($result);
        // $error must be non-null. A null message is concatenated and logged as the text "null".
        Q7.q_2.j($this$launch, "Firebase fetch failed: " + this.$error.getMessage());
        // Failure always reports false to the callback. With no callback, the body returns null.
        mh.k_2 function1 = this.$callback;
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
            return Yg.A_2.a;
        }
        return null;
    }
}
