/*
 * Holds a message and a view model and, when run, sends that message to logEvent on the logger
 * inside scannerUseCases. invoke casts the incoming scope and builds a new instance through create
 * before running it, so each run starts from a fresh copy with the same message.
 */
package app.pdf5;

/**
 * Coroutine body that passes the captured message to the scanner logger. create reuses the same
 * message, and the result is always Unit.INSTANCE.
 */
public final class LogEventCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final String $message;
    public final HomeViewModel this$0;

    public LogEventCoroutine(HomeViewModel homeViewModel, String str, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
        this.$message = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        return new LogEventCoroutine(this.this$0, this.$message, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogEventCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The logger is reached through the public scannerUseCases field. An exception from
        // logEvent is not caught here and ends the coroutine with that exception.
        this.this$0.scannerUseCases.logger.logEvent(this.$message);
        return kotlin.Unit.INSTANCE;
    }
}
