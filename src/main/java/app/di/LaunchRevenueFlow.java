/*
 * Coroutine body that, when started, hands the outside viewer activity and a LaunchRevenueIntent
 * built with variant 0 to UiHelper.runIfNotDestroyed. invoke builds a fresh copy through create
 * and drives invokeSuspend to completion at once. The body has no suspension point, so the whole
 * step happens on the calling thread before invoke returns.
 */
package app.di;

import app.pdf3.UiHelper;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class LaunchRevenueFlow extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;
    public final RevenueCatControlModel model;

    public LaunchRevenueFlow(OutSidePdfViewerActivity outSidePdfViewerActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept. Each start gets a new instance with the same activity
        // and model but the supplied continuation.
        return new LaunchRevenueFlow(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments that are not a CoroutineScope and a Continuation fail here with
        // ClassCastException.
        LaunchRevenueFlow continuation = (LaunchRevenueFlow) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The value from invokeSuspend is dropped and Unit is returned, because the body completes
        // without suspending.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before anything is handed to UiHelper.
        kotlin.ResultKt.throwOnFailure(obj);
        RevenueCatControlModel revenueCatControlModel = this.model;
        OutSidePdfViewerActivity outSidePdfViewerActivity = this.activity;
        // Variant 0 sends LaunchRevenueIntent.invoke into its first case.
        UiHelper.runIfNotDestroyed(outSidePdfViewerActivity, new LaunchRevenueIntent(outSidePdfViewerActivity, revenueCatControlModel, 0));
        return Unit.INSTANCE;
    }
}
