/*
 * Coroutine body that raises the stored splash_popup_count preference by one, only when the view
 * model's splashPopupDisplay is greater than zero. The new value is the count read from the store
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

public final class SplashPopupCountIncrementer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaywallDiscountViewModel this$0;

    public SplashPopupCountIncrementer(PaywallDiscountViewModel paywallDiscountViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = paywallDiscountViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplashPopupCountIncrementer(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SplashPopupCountIncrementer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PaywallDiscountViewModel paywallDiscountViewModel = this.this$0;
        // A splashPopupDisplay of 0 or less leaves the preference unchanged. Any positive value
        // turns a stored count of 1 into 2.
        if (paywallDiscountViewModel.splashPopupDisplay > 0L) {
            PreferenceStore preferenceStore = paywallDiscountViewModel.prefs;
            // The same key is read and written, with no limit placed on how high the count can go.
            preferenceStore.putIntPref("splash_popup_count", preferenceStore.getIntPref("splash_popup_count") + 1);
        }
        return Unit.INSTANCE;
    }
}
