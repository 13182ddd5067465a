/*
 * A coroutine body that forwards a purchase click from the overall paywall to its IAP view model.
 * create builds a fresh copy tied to a new continuation, and invoke runs that copy at once.
 * invokeSuspend never suspends, so it finishes in one pass and returns Unit. The OnPurchaseClicked
 * event carries the activity, the from-splash flag, whether the paywall was opened from anywhere
 * other than HOME, the discount flag, the chosen plan and a fixed screen name.
 */
package iap.overall;

import app.pdf3.PlanType;

import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity;

import app.iap4.IapViewModel;
import app.iap4.OnPurchaseClicked;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class OverallIapSuspendJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final OverallIAPActivity activity;
    public final boolean fromSplash;
    public final boolean hasDiscount;

    public OverallIapSuspendJob(final OverallIAPActivity activity, final boolean fromSplash, final boolean hasDiscount, final Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.fromSplash = fromSplash;
        this.hasDiscount = hasDiscount;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Copies the three captured values, so each run uses the same activity and flags.
        return new OverallIapSuspendJob(this.activity, this.fromSplash, this.hasDiscount, continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object o) {
        final OverallIapSuspendJob suspendLambda = (OverallIapSuspendJob) this.create((CoroutineScope) scope, (Continuation) o);
        final Unit instance = Unit.INSTANCE;
        // The result of invokeSuspend is dropped, and invoke always returns Unit.
        suspendLambda.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine resumed with a failure result, before any event is sent.
        kotlin.ResultKt.throwOnFailure(value);
        final OverallIAPActivity activity = this.activity;
        final IapViewModel viewModel = activity.iapViewModel();
        // True for every source except HOME, including a null source.
        final boolean b = activity.source() != PaywallSource.HOME;
        // With a discount, the activity's discount plan is used; otherwise the plan currently
        // selected in view model state.
        final PlanType planType = this.hasDiscount ? activity.planType() : activity.iapViewModel().getStateFlow().getValue().getSelectedPlan();
        viewModel.onUiEvent(new OnPurchaseClicked(activity, this.fromSplash, b, this.hasDiscount, planType, "OverallIAPActivity"));
        return Unit.INSTANCE;
    }
}
