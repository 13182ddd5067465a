/*
 * Holds the suspended state of SplashViewModel.routeAfterSplash. When resumed, it stores the
 * incoming result, marks the label, and re-enters that method with itself as the continuation.
 */
package app.splash;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveFlowContinuation extends ContinuationImpl {
    public boolean spilledFlag;
    public Object result;
    public int labelBits;
    public final SplashViewModel owner;

    public ResolveFlowContinuation(SplashViewModel splashViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = splashViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object routed;
        this.result = obj;
        // Setting the sign bit of the label signals a resumption, so the routing method can reuse
        // this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        // The boolean argument is always false on this resume path.
        routed = SplashViewModel.routeAfterSplash(this.owner, false, this);
        return routed;
    }
}
