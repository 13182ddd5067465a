package com.hm.admanagerx;

public final class FirebaseFetchSuccessCoroutine extends eh.j_2 implements mh.n {
    public final mh.k_2 $callback;
    public final Boolean $fetchSuccess;
    public Object L$0;

    public FirebaseFetchSuccessCoroutine(Boolean fetchSuccess, mh.k_2 callback, ch.d_2 $completion) {
        super(2, $completion);
        this.$fetchSuccess = fetchSuccess;
        this.$callback = callback;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        FirebaseFetchSuccessCoroutine coroutine = new FirebaseFetchSuccessCoroutine(this.$fetchSuccess, this.$callback, completion);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object $completion) {
        return ((FirebaseFetchSuccessCoroutine) create((wh.D_2) p1, (ch.d_2) $completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        wh.D_2 $this$launch = (wh.D_2) this.L$0;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U($result);
        Yg.A_2 unit = null;
        // Null means the fetch timed out, and the callback gets false. Any non-null value,
        // Boolean.FALSE included, takes the success path.
        if (this.$fetchSuccess == null) {
            Q7.q_2.j($this$launch, "Firebase fetch timeout");
            mh.k_2 function1 = this.$callback;
            if (function1 != null) {
                function1.invoke(Boolean.FALSE);
                return Yg.A_2.a;
            }
            // With no callback registered, the body returns null instead of the usual result.
            return null;
        }
        Q7.q_2.j($this$launch, "Firebase fetch successful");
        // The BitmapSaver cache is cleared only on success, and before the callback runs.
        BitmapSaver.INSTANCE.clear();
        mh.k_2 function12 = this.$callback;
        if (function12 != null) {
            function12.invoke(Boolean.TRUE);
            unit = Yg.A_2.a;
        }
        return unit;
    }
}
