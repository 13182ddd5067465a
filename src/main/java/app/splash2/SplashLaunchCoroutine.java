/*
 * Suspend block that, given a coroutine scope, starts two child coroutines in it: a
 * StateFlowObserver and an EventFlowObserver, each built with the splash subscription activity.
 * create keeps the receiving scope in the new instance's scope field, so invoke goes through
 * create before calling invokeSuspend. The body returns Unit right after launching, without
 * waiting for either child.
 */
package app.splash2;

import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity;

public final class SplashLaunchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

   public final SplashSubscriptionActivity activity;

   /**
    * Set by create and read by invokeSuspend as the scope in which both observers are launched.
    */
   public Object scope;

   public SplashLaunchCoroutine(SplashSubscriptionActivity activity, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
      SplashLaunchCoroutine coroutine = new SplashLaunchCoroutine(this.activity, continuation);
      coroutine.scope = scope;
      return coroutine;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      SplashLaunchCoroutine coroutine = (SplashLaunchCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // Both observers are launched in the same scope.
      kotlinx.coroutines.BuildersKt.launch$default(scope, null, null, new StateFlowObserver(activity, null), 3, null);
      kotlinx.coroutines.BuildersKt.launch$default(scope, null, null, new EventFlowObserver(activity, null), 3, null);
      return kotlin.Unit.INSTANCE;
   }
}
