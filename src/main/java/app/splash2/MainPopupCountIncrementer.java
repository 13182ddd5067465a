/*
 * Coroutine body that adds one to the stored main_popup_count preference, but only while the view
 * model's mainPopupDisplay is above zero. The increment is a read from the preference store
 * followed by a write of that value plus one.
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

public final class MainPopupCountIncrementer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaywallDiscountViewModel this$0;

    public MainPopupCountIncrementer(PaywallDiscountViewModel paywallDiscountViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = paywallDiscountViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainPopupCountIncrementer(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainPopupCountIncrementer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PaywallDiscountViewModel paywallDiscountViewModel = this.this$0;
        // A mainPopupDisplay of 0 or less leaves the count untouched. Any positive value moves a
        // stored count of, for example, 4 to 5.
        if (paywallDiscountViewModel.mainPopupDisplay > 0L) {
            PreferenceStore preferenceStore = paywallDiscountViewModel.prefs;
            // The new value is getIntPref's current result plus one. No upper limit is applied
            // before writing it back.
            preferenceStore.putIntPref("main_popup_count", preferenceStore.getIntPref("main_popup_count") + 1);
        }
        return Unit.INSTANCE;
    }
}
