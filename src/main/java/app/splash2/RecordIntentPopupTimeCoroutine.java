/*
 * Suspend block that stores the current wall-clock time, in milliseconds since the epoch, under
 * the "intent_popup_last_time" preference of the view model's store. create builds a fresh
 * instance holding the same view model. invoke runs its body straight away and returns Unit, and
 * nothing in the body suspends.
 */
package app.splash2;

public final class RecordIntentPopupTimeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

   public final PaywallDiscountViewModel popups;

   public RecordIntentPopupTimeCoroutine(PaywallDiscountViewModel popups, kotlin.coroutines.Continuation continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      return new RecordIntentPopupTimeCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      RecordIntentPopupTimeCoroutine coroutine = (RecordIntentPopupTimeCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // The value follows the device clock, so changing the clock changes what is stored.
      popups.prefs.putLongPref("intent_popup_last_time", System.currentTimeMillis());
      return kotlin.Unit.INSTANCE;
   }
}
