package app.pdf3;

/**
 * Single-argument coroutine body with no work. It completes at once, and each invoke builds a new
 * instance.
 */
public final class NoopContinuation extends eh.j_2 implements mh.k_2 {
    public final ch.d_2 create(ch.d_2 continuation) {
        return new NoopContinuation(1, continuation);
    }

    public final Object invoke(Object obj) {
        NoopContinuation noopContinuation = (NoopContinuation) create((ch.d_2) obj);
        Yg.A_2 unit = Yg.A_2.a;
        noopContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        return Yg.A_2.a;
    }

    /**
     * create always passes an arity of 1.
     */
    public NoopContinuation(int arity, ch.d_2 continuation) {
        super(arity, continuation);
    }
}
