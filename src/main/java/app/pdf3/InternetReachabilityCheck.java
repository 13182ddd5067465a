package app.pdf3;

import java.net.InetSocketAddress;
import java.net.Socket;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class InternetReachabilityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * arity is the number of lambda parameters; create always passes 2.
     */
    public InternetReachabilityCheck(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InternetReachabilityCheck(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        InternetReachabilityCheck internetReachabilityCheck = (InternetReachabilityCheck) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        internetReachabilityCheck.invokeSuspend(unit);
        return Boolean.TRUE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            // The socket is created unconnected so that connect can be given the timeout. new
            // Socket(host, port) would block for the system default time instead.
            Socket socket = new Socket();
            Boolean reachable;
            try {
                // Blocks the calling thread for up to 1500 ms, so this must run on a background
                // dispatcher. The host lookup in InetSocketAddress happens before this call, and
                // the timeout does not bound it.
                socket.connect(new InetSocketAddress("www.google.com", 80), 1500);
                reachable = Boolean.TRUE;
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // Closes the socket, attaching any close failure to the original error
                    kotlin.io.CloseableKt.closeFinally(socket, error);
                }
            }
            socket.close();
            return reachable;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
