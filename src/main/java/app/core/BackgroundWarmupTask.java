/*
 * Runs the OpenCV load step as a suspend lambda: invoke builds a fresh instance through create and
 * runs invokeSuspend on it once, which calls the shared loader and returns Unit without ever
 * suspending.
 */
package app.core;

import app.pdf3.OpenCvLoader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that initializes OpenCV through the shared OpenCvLoader. Unlike the other
 * initializers, it catches nothing, so a failure reaches the launching coroutine.
 */
public final class BackgroundWarmupTask extends SuspendLambda implements Function2<Object, Object, Object> {

  public BackgroundWarmupTask(int arity, Continuation continuation) {
    super(arity, continuation);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    // A fresh copy per launch keeps coroutine state separate for each run; the scope value is not
    // kept, and the arity is fixed at 2 whatever the constructor was given.
    return new BackgroundWarmupTask(2, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    return ((BackgroundWarmupTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows when the incoming result carries a failure; on a normal start it is Unit and
    // execution falls through to the loader.
    ResultKt.throwOnFailure(result);
    OpenCvLoader.INSTANCE.initOpenCv();
    return Unit.INSTANCE;
  }
}
