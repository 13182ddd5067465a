/*
 * Holds the resumable state of NetworkUtils.retryUntilAvailable: three int fields that method can
 * use between suspensions, plus the value received on resume.
 */
package app.pdf3;

public final class ProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int stepA;
    public int stepB;
    public int stepC;
    public Object result;
    public int stateBits;
    public final NetworkUtils owner;

    public ProcessContinuation(NetworkUtils networkUtils, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = networkUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of stateBits, then re-enters retryUntilAvailable with 0 and this
        // object.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.retryUntilAvailable(0, this);
    }
}
