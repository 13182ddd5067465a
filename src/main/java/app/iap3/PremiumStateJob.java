package app.iap3;

import app.iap4.IapMain2State;
import app.iap4.OnPurchaseClicked;

import com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity;

import mh.n;

import wh.D_2;

import Yg.A_2;

import app.flow.i0_2;

public final class PremiumStateJob extends eh.j_2 implements n {
    public final IapMain2Activity activity;
    public final boolean enabled;

    public PremiumStateJob(IapMain2Activity activity, boolean z, ch.d_2 continuation) {
        this.activity =activity;
        this.enabled = z;
        super(2, continuation);
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new PremiumStateJob( activity, enabled, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumStateJob) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        IapMain2Activity activity = this.activity;
        // The state is read once, when the job runs rather than when it is created, so later state
        // changes do not reach this click.
        IapMain2State iapMain2State = (IapMain2State) ((i0_2) activity.getViewModel().stateFlow.b).getValue();
        // The event combines the enabled flag, the splash and discount fields of that state, the
        // current selected plan and a fixed activity name.
        activity.getViewModel().onUiEvent(new OnPurchaseClicked(activity, this.enabled, iapMain2State.fromSplash, iapMain2State.isDiscountedOffer, activity.getSelectedPlan(), "IapMain2Activity"));
        return A_2.a;
    }
}
