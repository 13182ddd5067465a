package app.splash2;

/**
 * Body that sets the stored "onboard_popup_count" to 0.
 */
public final class ResetOnboardPopupCountCoroutine extends eh.j_2 implements mh.n {

   public final PaywallDiscountViewModel popups;

   public ResetOnboardPopupCountCoroutine(PaywallDiscountViewModel popups, ch.d_2 continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final ch.d_2 create(Object scope, ch.d_2 continuation) {
      return new ResetOnboardPopupCountCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ResetOnboardPopupCountCoroutine coroutine = (ResetOnboardPopupCountCoroutine) create((wh.D_2) receiver, (ch.d_2) completion);
      Yg.A_2 unit = Yg.A_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
      nh.a_2.U(result);
      // Overwrites rather than subtracts, so repeats change nothing and any earlier value, large
      // or small, ends at 0.
      popups.prefs.putIntPref("onboard_popup_count", 0);
      return Yg.A_2.a;
   }
}
