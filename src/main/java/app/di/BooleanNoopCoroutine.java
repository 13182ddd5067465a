package app.di;

/**
 * Accepts a Boolean and does no work with it.
 */
public final class BooleanNoopCoroutine extends eh.j_2 implements mh.n {
    @Override
    public final ch.d_2 create(Object value, ch.d_2 completion) {
        return new BooleanNoopCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        ((Boolean) value).booleanValue();
        return ((BooleanNoopCoroutine) create((Boolean) value, (ch.d_2) completion)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        return Yg.A_2.a;
    }

    public BooleanNoopCoroutine(int arity, ch.d_2 completion) {
        super(arity, completion);
    }
}
