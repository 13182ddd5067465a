/*
 * A coroutine body that forwards a purchase click to the onboarding activity's IAP view model as
 * an OnPurchaseClickedEvent. The event carries the trial flag, annual flag and plan period
 * captured at construction. create copies those values into a new instance for each start, and
 * invoke creates and runs it; the body never suspends and returns Unit.
 */
package app.iap.onboarding;

import app.pdf3.PlanType;
import app.onboarding.OnPurchaseClickedEvent;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

public final class OnboardingPlanUpdate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final IapOnboardingActivity activity;
    public final boolean isAnnual;
    public final boolean isTrial;
    public final PlanType period;

    /**
     * isTrial comes before isAnnual; both are plain booleans, so swapping arguments at a call site
     * compiles but sends the wrong flags.
     */
    public OnboardingPlanUpdate(IapOnboardingActivity activity, boolean isTrial, boolean isAnnual, PlanType period, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.isTrial = isTrial;
        this.isAnnual = isAnnual;
        this.period = period;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OnboardingPlanUpdate(activity, isTrial, isAnnual, period, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingPlanUpdate) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        IapOnboardingActivity activity = this.activity;
        // The event takes the activity first, then isTrial, isAnnual and period in that order.
        activity.getIapViewModel().handleEvent(new OnPurchaseClickedEvent(activity, isTrial, isAnnual, period));
        return kotlin.Unit.INSTANCE;
    }
}
