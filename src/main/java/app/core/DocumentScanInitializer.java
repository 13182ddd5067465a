/*
 * Initializes the document scan engine on a coroutine and reports the outcome to Crashlytics
 * without letting it stop startup. invoke makes a fresh instance through create, which passes on
 * the stored application, and runs invokeSuspend once. The ready flag goes into a custom key
 * first; a false return and a thrown error are then each recorded as an exception, and the body
 * returns Unit in every case.
 */
package app.core;

import android.util.Log;

import app.storage2.DocumentDetector;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syneza.cam.scanner.free.MyApplication;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class DocumentScanInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Kept so that create can hand the same application to each fresh instance.
   */
  public final MyApplication app;

  public DocumentScanInitializer(MyApplication application, Continuation continuation) {
    super(2, continuation);
    this.app = application;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new DocumentScanInitializer(this.app, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    return ((DocumentScanInitializer) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    try {
      boolean initEngine = DocumentDetector.INSTANCE.initEngine(this.app.getApplicationContext());
      Log.d("MyApplication", "DocumentScanEngine.init completed ok=" + initEngine);
      // The key is set before the false check, so exceptions recorded afterwards carry the
      // engine's ready state alongside them.
      FirebaseCrashlytics.getInstance().setCustomKey("mnn_ready", initEngine);
      if (!initEngine) {
        Log.d("MyApplication", "DocumentScanEngine.init completed failed");
        FirebaseCrashlytics.getInstance().recordException(new Exception("DocumentScanEngine.init returned false"));
      }
    } catch (Throwable error) {
      Timber.Forest.e(error, "DocumentScanEngine.init failed (non-fatal)", new Object[0]);
      FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
      // recordException takes an Exception, so an Error such as OutOfMemoryError is wrapped as the
      // cause of a new Exception instead of being cast.
      Exception exception = error instanceof Exception ? (Exception) error : null;
      if (exception == null) {
        exception = new Exception(error);
      }
      instance.recordException(exception);
    }
    return Unit.INSTANCE;
  }
}
