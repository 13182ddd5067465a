/*
 * Coroutine body that starts two child coroutines in its scope, one running CollectStateCoroutine
 * and one CollectEventsCoroutine, both for the same activity. create stores the scope on a fresh
 * copy, and invoke calls create before invokeSuspend, so the scope is set before the body reads
 * it. The body returns as soon as both are launched and does not wait for them.
 */
package app.iap2;

import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

public final class LaunchObserversLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object scope;
    public final IapMainActivity activity;

    public LaunchObserversLambda(IapMainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        LaunchObserversLambda copy = new LaunchObserversLambda(activity, continuation);
        copy.scope = scope;
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LaunchObserversLambda lambda = (LaunchObserversLambda) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        IapMainActivity activity;
        // The null context and start arguments, with mask 3, take their defaults. The children
        // belong to scope, so cancelling the scope ends them.
        BuildersKt.launch$default(scope, null, null, new CollectStateCoroutine(activity = this.activity, null), 3, null);
        BuildersKt.launch$default(scope, null, null, new CollectEventsCoroutine(activity, null), 3, null);
        return Unit.INSTANCE;
    }
}
