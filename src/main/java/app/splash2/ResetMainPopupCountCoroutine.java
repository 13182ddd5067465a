/*
 * Suspend block that writes 0 to the "main_popup_count" preference through the view model's
 * PreferenceStore. create makes a new instance that keeps the same view model. invoke runs the
 * body immediately and hands back Unit without suspending.
 */
package app.splash2;

public final class ResetMainPopupCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

   public final PaywallDiscountViewModel popups;

   public ResetMainPopupCountCoroutine(PaywallDiscountViewModel popups, kotlin.coroutines.Continuation continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      return new ResetMainPopupCountCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ResetMainPopupCountCoroutine coroutine = (ResetMainPopupCountCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // The write does not depend on the stored value, so repeated runs leave the count at 0;
      // other counters in the store are untouched.
      popups.prefs.putIntPref("main_popup_count", 0);
      return kotlin.Unit.INSTANCE;
   }
}
