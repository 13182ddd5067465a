/*
 * A coroutine body that sends an OnPurchaseClickedEvent to the V1 onboarding activity's IAP view
 * model, carrying the trial flag, annual flag and plan period captured at construction. create
 * copies these into a fresh instance for each start, and invoke creates and runs that instance.
 * Nothing suspends, and the body returns Unit once the event is handed over.
 */
package app.iap.onboarding;

import app.pdf3.PlanType;
import app.onboarding.OnPurchaseClickedEvent;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity;

public final class OnboardingV1PlanUpdate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final IapOnboardingV1Activity activity;
    public final boolean isAnnual;
    public final boolean isTrial;
    public final PlanType period;

    /**
     * Argument order is trial, then annual, then period; the two booleans can be swapped without a
     * compile error.
     */
    public OnboardingV1PlanUpdate(IapOnboardingV1Activity iapOnboardingV1Activity, boolean isTrial, boolean isAnnual, PlanType period, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = iapOnboardingV1Activity;
        this.isTrial = isTrial;
        this.isAnnual = isAnnual;
        this.period = period;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new OnboardingV1PlanUpdate(activity, isTrial, isAnnual, period, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingV1PlanUpdate) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        IapOnboardingV1Activity iapOnboardingV1Activity = this.activity;
        // The activity is passed into the event as well as used to reach the view model, followed
        // by the three captured values.
        iapOnboardingV1Activity.getIapViewModel().handleEvent(new OnPurchaseClickedEvent(iapOnboardingV1Activity, isTrial, isAnnual, period));
        return kotlin.Unit.INSTANCE;
    }
}
