/*
 * Coroutine body that passes a SplitResultActivity and a control model to an ActionDispatcher and
 * runs that dispatcher through UiHelper.runIfNotDestroyed. invoke builds an instance bound to the
 * caller's continuation and runs it at once, returning Unit. Because the model is captured at
 * construction, each launch uses the model it was built with, not a later one.
 */
package app.split;

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;
import com.hm.admanagerx.RevenueCatControlModel;

import app.pdf3.UiHelper;
import app.reader.ActionDispatcher;

public final class SplitResultPaywallCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SplitResultActivity activity;
    public final RevenueCatControlModel revenueCatModel;

    public SplitResultPaywallCoroutine(SplitResultActivity splitResultActivity, RevenueCatControlModel revenueCatControlModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = splitResultActivity;
        this.revenueCatModel = revenueCatControlModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Both captured references are carried into the new instance; only the continuation
        // changes.
        return new SplitResultPaywallCoroutine(this.activity, this.revenueCatModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SplitResultPaywallCoroutine splitResultPaywallCoroutine = (SplitResultPaywallCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        splitResultPaywallCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SplitResultActivity splitResultActivity = this.activity;
        RevenueCatControlModel revenueCatControlModel = this.revenueCatModel;
        // The dispatcher is cast to Function1 because runIfNotDestroyed takes a one-argument
        // function; it is built from the constant 25, the activity and the model.
        UiHelper.runIfNotDestroyed(splitResultActivity, (kotlin.jvm.functions.Function1) new ActionDispatcher(25, splitResultActivity, revenueCatControlModel));
        return kotlin.Unit.INSTANCE;
    }
}
