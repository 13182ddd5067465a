/*
 * Coroutine body that starts two child coroutines in the scope it receives:
 * HomeSubscriptionEventsObserver and HomeSubscriptionSecondaryObserver, both bound to the same
 * activity. It returns right after launching them and does not wait for either to finish. Because
 * they are children of that scope, cancelling the scope cancels both.
 */
package app.splash2;

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class PaywallLaunchTasks extends SuspendLambda implements Function2 {
    public Object L$0;
    public final HomeSubscriptionActivity this$0;

    public PaywallLaunchTasks(HomeSubscriptionActivity homeSubscriptionActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeSubscriptionActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PaywallLaunchTasks paywallLaunchTasks = new PaywallLaunchTasks(this.this$0, continuation);
        // The CoroutineScope passed to invoke is kept in L$0 because the two child launches must
        // go into that scope rather than a new one.
        paywallLaunchTasks.L$0 = obj;
        return paywallLaunchTasks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaywallLaunchTasks) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        HomeSubscriptionActivity homeSubscriptionActivity = this.this$0;
        // Each launch uses the default context and start, so each child inherits the scope's
        // context and runs on its own, separately from the other.
        BuildersKt.launch$default(coroutineScope, null, null, new HomeSubscriptionEventsObserver(homeSubscriptionActivity, null), 3, null);
        BuildersKt.launch$default(coroutineScope, null, null, new HomeSubscriptionSecondaryObserver(homeSubscriptionActivity, null), 3, null);
        return Unit.INSTANCE;
    }
}
