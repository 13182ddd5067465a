package app.splash2;

/**
 * Body that stores the current wall-clock time in milliseconds under "intent_popup_last_time".
 */
public final class RecordIntentPopupTimeCoroutine extends eh.j_2 implements mh.n {

   public final PaywallDiscountViewModel popups;

   public RecordIntentPopupTimeCoroutine(PaywallDiscountViewModel popups, ch.d_2 continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final ch.d_2 create(Object scope, ch.d_2 continuation) {
      return new RecordIntentPopupTimeCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      RecordIntentPopupTimeCoroutine coroutine = (RecordIntentPopupTimeCoroutine) create((wh.D_2) receiver, (ch.d_2) completion);
      Yg.A_2 unit = Yg.A_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
      nh.a_2.U(result);
      // currentTimeMillis follows the device clock, so a clock change can make a later record hold
      // a smaller value.
      popups.prefs.putLongPref("intent_popup_last_time", System.currentTimeMillis());
      return Yg.A_2.a;
   }
}
