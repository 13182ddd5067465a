/*
 * Suspend block that sets the "intent_popup_count" preference back to 0, the counter that
 * IncrementIntentPopupCountCoroutine raises. create gives each run a fresh instance holding the
 * same view model. invoke executes the body right away and returns Unit.
 */
package app.splash2;

public final class ResetIntentPopupCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

   public final PaywallDiscountViewModel popups;

   public ResetIntentPopupCountCoroutine(PaywallDiscountViewModel popups, kotlin.coroutines.Continuation continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      return new ResetIntentPopupCountCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ResetIntentPopupCountCoroutine coroutine = (ResetIntentPopupCountCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // Writes 0 whatever the stored count is, so running it again leaves the count at 0.
      popups.prefs.putIntPref("intent_popup_count", 0);
      return kotlin.Unit.INSTANCE;
   }
}
