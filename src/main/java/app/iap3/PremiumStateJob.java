/*
 * Coroutine body that sends an OnPurchaseClicked event to the activity's view model, built from
 * the enabled flag and the view model's current state. It returns Unit without suspending.
 */
package app.iap3;

import app.iap4.IapMain2State;
import app.iap4.OnPurchaseClicked;

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;


public final class PremiumStateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final IapMain2Activity activity;
    public final boolean enabled;

    public PremiumStateJob(IapMain2Activity activity, boolean z, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity =activity;
        this.enabled = z;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create carries over activity and enabled and ignores the receiver scope argument.
        return new PremiumStateJob( activity, enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumStateJob) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        IapMain2Activity activity = this.activity;
        // The state flow's value is read once, so fromSplash, the discounted-offer flag and the
        // selected plan in the event are taken from the same snapshot at this moment.
        IapMain2State iapMain2State = activity.getViewModel().getStateFlow().getValue();
        activity.getViewModel().onUiEvent(new OnPurchaseClicked(activity, this.enabled, iapMain2State.getFromSplash(), iapMain2State.isDiscountedOffer(), iapMain2State.getSelectedPlan(), "IapMain2Activity"));
        return Unit.INSTANCE;
    }
}
