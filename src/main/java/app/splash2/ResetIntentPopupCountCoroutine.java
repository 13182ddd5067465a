package app.splash2;

/**
 * Body that sets the stored "intent_popup_count" to 0, the counter
 * IncrementIntentPopupCountCoroutine raises.
 */
public final class ResetIntentPopupCountCoroutine extends eh.j_2 implements mh.n {

   public final PaywallDiscountViewModel popups;

   public ResetIntentPopupCountCoroutine(PaywallDiscountViewModel popups, ch.d_2 continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final ch.d_2 create(Object scope, ch.d_2 continuation) {
      return new ResetIntentPopupCountCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ResetIntentPopupCountCoroutine coroutine = (ResetIntentPopupCountCoroutine) create((wh.D_2) receiver, (ch.d_2) completion);
      Yg.A_2 unit = Yg.A_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
      nh.a_2.U(result);
      // Overwrites whatever was stored, so running it twice gives the same result as once.
      popups.prefs.putIntPref("intent_popup_count", 0);
      return Yg.A_2.a;
   }
}
