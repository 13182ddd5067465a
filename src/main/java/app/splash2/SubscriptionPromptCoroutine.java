package app.splash2;

import app.events.SubscriptionPrompt;
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity;

/**
 * Body that hands one SubscriptionPrompt, built from the activity and both flags, to the
 * activity's prompt handler.
 */
public final class SubscriptionPromptCoroutine extends eh.j_2 implements mh.n {

   public final SplashSubscriptionActivity activity;
   public final boolean showPrompt;
   public final boolean fromIntent;

   public SubscriptionPromptCoroutine(SplashSubscriptionActivity activity, boolean showPrompt, boolean fromIntent, ch.d_2 continuation2) {
      super(2, continuation2);
      this.activity = activity;
      this.showPrompt = showPrompt;
      this.fromIntent = fromIntent;
   }

   @Override
   public final ch.d_2 create(Object scope, ch.d_2 continuation) {
      // The scope argument is not kept; the copy carries only the activity and the two flags.
      boolean fromIntent = this.fromIntent;
      return new SubscriptionPromptCoroutine(this.activity, this.showPrompt, fromIntent, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      SubscriptionPromptCoroutine coroutine = (SubscriptionPromptCoroutine) create((wh.D_2) receiver, (ch.d_2) completion);
      Yg.A_2 unit = Yg.A_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
      nh.a_2.U(result);
      int stateCode = SplashSubscriptionActivity.stateCode;
      SplashSubscriptionActivity activity = this.activity;
      // A new prompt object is made on every run, so each run gives the handler its own instance.
      activity.getPromptHandler().handle(new SubscriptionPrompt(activity, this.showPrompt, this.fromIntent));
      return Yg.A_2.a;
   }
}
