package app.pdf5;

/**
 * Coroutine body that passes the captured message to the scanner logger. create reuses the same
 * message, and the result is always Yg.A_2.a.
 */
public final class LogEventCoroutine extends eh.j_2 implements mh.n {
    public final String $message;
    public final HomeViewModel this$0;

    public LogEventCoroutine(HomeViewModel homeViewModel, String str, ch.d_2 continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
        this.$message = str;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation2) {
        return new LogEventCoroutine(this.this$0, this.$message, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogEventCoroutine) create((wh.D_2) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        this.this$0.scannerUseCases.logger.logEvent(this.$message);
        return Yg.A_2.a;
    }
}
