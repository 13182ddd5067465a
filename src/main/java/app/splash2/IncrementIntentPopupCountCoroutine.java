package app.splash2;

import app.prefs.PreferenceStore;

/**
 * Body that adds one to "intent_popup_count", only while intentPopupDisplay is positive.
 */
public final class IncrementIntentPopupCountCoroutine extends eh.j_2 implements mh.n {

   public final PaywallDiscountViewModel popups;

   public IncrementIntentPopupCountCoroutine(PaywallDiscountViewModel popups, ch.d_2 continuation2) {
      super(2, continuation2);
      this.popups = popups;
   }

   @Override
   public final ch.d_2 create(Object scope, ch.d_2 continuation) {
      return new IncrementIntentPopupCountCoroutine(this.popups, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      IncrementIntentPopupCountCoroutine coroutine = (IncrementIntentPopupCountCoroutine) create((wh.D_2) receiver, (ch.d_2) completion);
      Yg.A_2 unit = Yg.A_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
      nh.a_2.U(result);
      PaywallDiscountViewModel popups = this.popups;
      // At 0 or below the count is left as it is, so a stored 2 stays 2. At 1 or more, a stored 2
      // becomes 3.
      if (popups.intentPopupDisplay > 0L) {
         PreferenceStore store = popups.prefs;
         // ResetIntentPopupCountCoroutine sets this same key back to 0.
         store.putIntPref("intent_popup_count", PreferenceStore.getIntPref(store, "intent_popup_count") + 1);
      }

      return Yg.A_2.a;
   }
}
