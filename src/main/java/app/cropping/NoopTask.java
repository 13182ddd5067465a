package app.cropping;

/**
 * Coroutine body that does nothing and completes with no result.
 */
public final class NoopTask extends eh.j_2 implements mh.n {

    public NoopTask(int arity, ch.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        // Always passes 2, whatever arity this instance was built with.
        return new NoopTask(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NoopTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        return Yg.A_2.a;
    }
}
