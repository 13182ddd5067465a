/*
 * Coroutine body that stores System.currentTimeMillis under onboard_popup_last_time in the view
 * model's preference store. It runs without any check, so each start replaces the earlier
 * timestamp.
 */
package app.splash2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OnboardPopupTimestampSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaywallDiscountViewModel this$0;

    public OnboardPopupTimestampSaver(PaywallDiscountViewModel paywallDiscountViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = paywallDiscountViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OnboardPopupTimestampSaver(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OnboardPopupTimestampSaver) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The saved value is wall-clock milliseconds since the Unix epoch. A change to the device
        // clock can therefore make it smaller than a value saved earlier.
        this.this$0.prefs.putLongPref("onboard_popup_last_time", System.currentTimeMillis());
        return Unit.INSTANCE;
    }
}
