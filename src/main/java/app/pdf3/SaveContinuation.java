package app.pdf3;

/**
 * Coroutine body of arity 2 that runs the captured block once and completes with no suspension
 * point.
 */
public final class SaveContinuation extends eh.j_2 implements mh.n {
    public final mh.a_2 block;

    public SaveContinuation(mh.a_2 function0, ch.d_2 continuation) {
        super(2, continuation);
        this.block = function0;
    }

    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        // Each call builds a new instance: the block is shared, the continuation state is not.
        return new SaveContinuation(this.block, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        SaveContinuation saveContinuation = (SaveContinuation) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        saveContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        this.block.invoke();
        return Yg.A_2.a;
    }
}
