/*
 * Coroutine body with the same start-and-run flow as LaunchRevenueFlow except for the callback it
 * schedules. That callback is a LaunchRevenueIntent built with variant 1, which lands in that
 * class's default branch. The outside viewer activity and this callback go together to
 * UiHelper.runIfNotDestroyed, and the body returns Unit without suspending.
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

public final class LaunchRevenueFlowAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OutSidePdfViewerActivity activity;
    public final RevenueCatControlModel model;

    public LaunchRevenueFlowAlt(OutSidePdfViewerActivity outSidePdfViewerActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = outSidePdfViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies only the captured activity and model onto the new instance; the first argument
        // plays no part.
        return new LaunchRevenueFlowAlt(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is started instead of reusing this one, so repeated starts never share
        // a continuation.
        LaunchRevenueFlowAlt continuation = (LaunchRevenueFlowAlt) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body to its end immediately; Unit is returned whatever the body produced.
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the continuation was resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        RevenueCatControlModel revenueCatControlModel = this.model;
        OutSidePdfViewerActivity outSidePdfViewerActivity = this.activity;
        // Variant 1, like any non-zero value, selects the default case of
        // LaunchRevenueIntent.invoke.
        UiHelper.runIfNotDestroyed(outSidePdfViewerActivity, new LaunchRevenueIntent(outSidePdfViewerActivity, revenueCatControlModel, 1));
        return Unit.INSTANCE;
    }
}
