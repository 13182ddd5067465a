/*
 * Suspend block that adds one to the "intent_popup_count" preference, but only when the view
 * model's intentPopupDisplay is above zero. create builds a fresh instance holding the same view
 * model for each run. invoke runs that instance's body at once and returns Unit, and the body
 * never suspends.
 */
package app.splash2;

import app.prefs.PreferenceStore;

public final class IncrementIntentPopupCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

   public final PaywallDiscountViewModel popups;

   public IncrementIntentPopupCountCoroutine(PaywallDiscountViewModel popups, kotlin.coroutines.Continuation continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      return new IncrementIntentPopupCountCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      IncrementIntentPopupCountCoroutine coroutine = (IncrementIntentPopupCountCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      PaywallDiscountViewModel popups = this.popups;
      // With intentPopupDisplay at 0 or below, the count stays as it is. Otherwise a stored 2 is
      // read and written back as 3.
      if (popups.intentPopupDisplay > 0L) {
         PreferenceStore store = popups.prefs;
         store.putIntPref("intent_popup_count", store.getIntPref("intent_popup_count") + 1);
      }

      return kotlin.Unit.INSTANCE;
   }
}
