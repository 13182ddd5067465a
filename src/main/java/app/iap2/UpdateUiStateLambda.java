package app.iap2;

import app.iap4.IapMain2State;
import app.iap4.IapViewModel;
import app.iap4.OnPurchaseClicked;
import app.pdf3.PlanType;

import Yg.A_2;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import wh.D_2;

import app.flow.i0_2;

public final class UpdateUiStateLambda extends eh.j_2 implements mh.n {
    public final IapMainActivity activity;
    public final boolean discounted;

    public UpdateUiStateLambda(IapMainActivity activity, boolean discounted, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.discounted = discounted;
    }

    @Override
    public final ch.d_2 create(Object value, ch.d_2 continuation) {
        return new UpdateUiStateLambda(activity, discounted, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateUiStateLambda lambda = (UpdateUiStateLambda) create((D_2) scope, (ch.d_2) continuation);
        A_2 unit = A_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        int code = IapMainActivity.defaultCode;
        IapMainActivity target = activity;
        // State is read once as a snapshot, so fromSplash and isDiscountedOffer both come from the
        // same moment.
        IapMain2State value = (IapMain2State) ((i0_2) target.getPaywallViewModel().stateFlow.b).getValue();
        IapViewModel viewModel = target.getPaywallViewModel();
        boolean fromSplash = value.fromSplash;
        // The plan is read from the activity when this runs, so the latest selection is used.
        PlanType selectedPlan = target.getSelectedPlan();
        boolean discounted = this.discounted;
        boolean isDiscountedOffer = value.isDiscountedOffer;
        // discounted comes from the caller and isDiscountedOffer comes from state. Both are passed
        // on, and the tag names the calling screen.
        viewModel.onUiEvent(new OnPurchaseClicked(target, discounted, fromSplash, isDiscountedOffer, selectedPlan, "IapMainActivity"));
        return A_2.a;
    }
}
