/*
 * Coroutine body that starts the lifetime in-app purchase from the editor. create and invoke build
 * a fresh instance bound to the same fragment and activity and run invokeSuspend. invokeSuspend
 * calls launchInAppPurchase with the activity and a fixed purchase key, then finishes with Unit
 * without suspending.
 */
package app.filter;

import com.syneza.cam.scanner.free.activity.editor.EditorActivity;

import app.billing.BillingRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LifetimeSplashEventSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorActivity activity;
    public final FilterFragment fragment;

    public LifetimeSplashEventSuspend(FilterFragment filterFragment, EditorActivity editorActivity, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = filterFragment;
        this.activity = editorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new LifetimeSplashEventSuspend(this.fragment, this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LifetimeSplashEventSuspend lifetimeSplashEventSuspend = (LifetimeSplashEventSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lifetimeSplashEventSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ((BillingRepository) this.fragment.getFilterSource()).launchInAppPurchase(this.activity, "life_time_splash_in_app_purchase");
        return Unit.INSTANCE;
    }
}
