/*
 * Coroutine body that increments the onboard_popup_count preference by one, but only when the view
 * model's onboardPopupDisplay is positive. It reads the stored count and writes back that number
 * plus one.
 */
package app.splash2;

import app.prefs.PreferenceStore;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OnboardPopupCountIncrementer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaywallDiscountViewModel this$0;

    public OnboardPopupCountIncrementer(PaywallDiscountViewModel paywallDiscountViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = paywallDiscountViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OnboardPopupCountIncrementer(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OnboardPopupCountIncrementer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PaywallDiscountViewModel paywallDiscountViewModel = this.this$0;
        // A value of 0 or a negative value skips the update entirely. With any positive value, a
        // stored count of 2 becomes 3.
        if (paywallDiscountViewModel.onboardPopupDisplay > 0L) {
            PreferenceStore preferenceStore = paywallDiscountViewModel.prefs;
            // The read and the write use the same key, and no cap is applied to the result.
            preferenceStore.putIntPref("onboard_popup_count", preferenceStore.getIntPref("onboard_popup_count") + 1);
        }
        return Unit.INSTANCE;
    }
}
