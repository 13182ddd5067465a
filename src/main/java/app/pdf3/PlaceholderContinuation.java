package app.pdf3;

/**
 * Single-argument coroutine body that does nothing and completes at once. Each invoke builds a new
 * instance.
 */
public final class PlaceholderContinuation extends eh.j_2 implements mh.k_2 {
    public final ch.d_2 create(ch.d_2 continuation) {
        return new PlaceholderContinuation(1, continuation);
    }

    public final Object invoke(Object obj) {
        PlaceholderContinuation placeholderContinuation = (PlaceholderContinuation) create((ch.d_2) obj);
        Yg.A_2 unit = Yg.A_2.a;
        placeholderContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        return Yg.A_2.a;
    }

    /**
     * arity goes to the base class. create always passes 1.
     */
    public PlaceholderContinuation(int arity, ch.d_2 continuation) {
        super(arity, continuation);
    }
}
