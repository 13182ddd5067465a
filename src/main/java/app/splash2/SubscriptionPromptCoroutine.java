/*
 * Suspend block that wraps the activity and two flags, showPrompt and fromIntent, in a
 * SubscriptionPrompt and passes it to the activity's prompt handler. create copies all three
 * values into a new instance. invoke runs that instance's body at once and returns Unit, and the
 * body does not suspend.
 */
package app.splash2;

import app.events.SubscriptionPrompt;
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity;

public final class SubscriptionPromptCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

   public final SplashSubscriptionActivity activity;
   /**
    * Passed unchanged into the SubscriptionPrompt; this class does not branch on it.
    */
   public final boolean showPrompt;
   public final boolean fromIntent;

   public SubscriptionPromptCoroutine(SplashSubscriptionActivity activity, boolean showPrompt, boolean fromIntent, kotlin.coroutines.Continuation continuation2) {
      super(2, continuation2);
      this.activity = activity;
      this.showPrompt = showPrompt;
      this.fromIntent = fromIntent;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      boolean fromIntent = this.fromIntent;
      return new SubscriptionPromptCoroutine(this.activity, this.showPrompt, fromIntent, continuation);
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      SubscriptionPromptCoroutine coroutine = (SubscriptionPromptCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      int stateCode = SplashSubscriptionActivity.stateCode;
      SplashSubscriptionActivity activity = this.activity;
      // The prompt is rebuilt on each run from flags fixed at construction, so every run hands the
      // handler the same flag values.
      activity.getPromptHandler().handle(new SubscriptionPrompt(activity, this.showPrompt, this.fromIntent));
      return kotlin.Unit.INSTANCE;
   }
}
