/*
 * Coroutine body that turns a purchase click into an OnPurchaseClicked event for the paywall view
 * model. It reads the current paywall state once, adds the activity's selected plan and the
 * discounted flag fixed at construction, and sends the event. create copies activity and
 * discounted into a new instance and ignores its value argument. invoke runs that copy at once,
 * and the body never suspends.
 */
package app.iap2;

import app.iap4.IapMain2State;
import app.iap4.IapViewModel;
import app.iap4.OnPurchaseClicked;
import app.pdf3.PlanType;

import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity;

import kotlinx.coroutines.CoroutineScope;


public final class UpdateUiStateLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final IapMainActivity activity;
    public final boolean discounted;

    public UpdateUiStateLambda(IapMainActivity activity, boolean discounted, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.discounted = discounted;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new UpdateUiStateLambda(activity, discounted, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateUiStateLambda lambda = (UpdateUiStateLambda) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int code = IapMainActivity.defaultCode;
        IapMainActivity target = activity;
        // A single state read supplies both fromSplash and isDiscountedOffer, so the two flags
        // come from the same moment.
        IapMain2State value = target.getPaywallViewModel().getStateFlow().getValue();
        IapViewModel viewModel = target.getPaywallViewModel();
        boolean fromSplash = value.getFromSplash();
        // The plan comes from the activity rather than the state, and is read when the body runs.
        PlanType selectedPlan = target.getSelectedPlan();
        boolean discounted = this.discounted;
        boolean isDiscountedOffer = value.isDiscountedOffer();
        // discounted comes from the caller (the connection state, the event's isOnline) and
        // isDiscountedOffer comes from state. Both are passed on, and the tag names the calling screen.
        viewModel.onUiEvent(new OnPurchaseClicked(target, discounted, fromSplash, isDiscountedOffer, selectedPlan, "IapMainActivity"));
        return Unit.INSTANCE;
    }
}
