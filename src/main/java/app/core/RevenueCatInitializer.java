/*
 * Runs two startup steps in a fixed order inside one try: PdfBox resource loading, then RevenueCat
 * configuration through MyApplication. invoke builds a fresh instance through create carrying the
 * same application and runs invokeSuspend once without suspending.
 */
package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.syneza.cam.scanner.free.MyApplication;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

/**
 * Coroutine body that gives PdfBox the app's assets and configures RevenueCat. Failures are reported and
 * never rethrown.
 */
public final class RevenueCatInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
  public final MyApplication app;

  public RevenueCatInitializer(MyApplication application, Continuation continuation) {
    super(2, continuation);
    this.app = application;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new RevenueCatInitializer(this.app, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    return ((RevenueCatInitializer) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    MyApplication application = this.app;
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    // Both steps share this try, so if PdfBox init throws, RevenueCat is not configured on this
    // run.
    try {
      PDFBoxResourceLoader.init(application.getApplicationContext());
      MyApplication.configureRevenueCat(application);
    } catch (Throwable error) {
      Timber.Forest.e(error, "RevenueCat init failed (non-fatal)", new Object[0]);
      // Throwables that are not Exceptions are wrapped so recordException accepts them; the log
      // message names RevenueCat even when the PdfBox step is the one that failed.
      FirebaseCrashlytics.getInstance().recordException(error instanceof Exception ? (Exception) error : new Exception(error));
    }
    return Unit.INSTANCE;
  }
}
