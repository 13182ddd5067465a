package app.splash2;

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity;

/**
 * Body that gives the state and event observers the activity and returns with no suspension point
 * of its own.
 */
public final class SplashLaunchCoroutine extends eh.j_2 implements mh.n {

   public final SplashSubscriptionActivity activity;

   public Object scope;

   public SplashLaunchCoroutine(SplashSubscriptionActivity activity, ch.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final ch.d_2 create(Object scope, ch.d_2 continuation) {
      SplashLaunchCoroutine coroutine = new SplashLaunchCoroutine(this.activity, continuation);
      // create keeps the receiver scope on the new instance and invokeSuspend reads it back, so an
      // instance built by the constructor alone has a null scope.
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      SplashLaunchCoroutine coroutine = (SplashLaunchCoroutine) create((wh.D_2) receiver, (ch.d_2) completion);
      Yg.A_2 unit = Yg.A_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      wh.D_2 scope = (wh.D_2) this.scope;
      dh.a_2 suspended = dh.a_2.COROUTINE_SUSPENDED;
      nh.a_2.U(result);
      // Both observers are launched in the same scope.
      wh.F_2.B(scope, null, null, new StateFlowObserver(activity, null), 3);
      wh.F_2.B(scope, null, null, new EventFlowObserver(activity, null), 3);
      return Yg.A_2.a;
   }
}
