package app.iap.onboarding;

import app.pdf3.PlanType;
import app.onboarding.OnPurchaseClickedEvent;

import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity;

/**
 * Forwards a purchase click, with its trial, annual and period values, to the activity's view
 * model.
 */
public final class OnboardingPlanUpdate extends eh.j_2 implements mh.n {
    public final IapOnboardingActivity activity;
    public final boolean isAnnual;
    public final boolean isTrial;
    public final PlanType period;

    /**
     * The parameters come as isTrial and then isAnnual. Both are booleans, so swapped arguments
     * still compile.
     */
    public OnboardingPlanUpdate(IapOnboardingActivity activity, boolean isTrial, boolean isAnnual, PlanType period, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.isTrial = isTrial;
        this.isAnnual = isAnnual;
        this.period = period;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new OnboardingPlanUpdate(activity, isTrial, isAnnual, period, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OnboardingPlanUpdate) create((wh.D_2) scope, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        IapOnboardingActivity activity = this.activity;
        // The activity goes into the event as well as being used to reach the view model.
        activity.getIapViewModel().handleEvent(new OnPurchaseClickedEvent(activity, isTrial, isAnnual, period));
        return Yg.A_2.a;
    }
}
