/*
 * Coroutine body that forwards a purchase request to the HomeSubscriptionActivity view model as an
 * OnPurchaseClicked event. The event carries the activity and a boolean fixed at construction.
 * create copies both into the new instance, so every run sends the same pair, and the scope
 * receiver is not used.
 */
package app.splash2;

import com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity;

import app.subscription.OnPurchaseClicked;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PremiumStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeSubscriptionActivity this$0;
    /**
     * Passed unchanged as the second argument of OnPurchaseClicked.
     */
    public final boolean value;

    public PremiumStateUpdater(HomeSubscriptionActivity homeSubscriptionActivity, boolean z, Continuation continuation) {
        super(2, continuation);
        this.this$0 = homeSubscriptionActivity;
        this.value = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PremiumStateUpdater(this.this$0, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumStateUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = HomeSubscriptionActivity.DEFAULT_INDEX;
        // The activity goes into the event alongside the flag, so the event handler gets the
        // activity itself as well as the boolean.
        this.this$0.getViewModel().onEvent(new OnPurchaseClicked(this.this$0, this.value));
        return Unit.INSTANCE;
    }
}
