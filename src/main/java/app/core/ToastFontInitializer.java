/*
 * Loads the bundled outfit font on a coroutine and installs it as the Toasty typeface, with
 * queueing turned off. invoke builds a fresh instance through create with the same application and
 * runs invokeSuspend once; any Exception is only logged, and the result is Unit.
 */
package app.core;

import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.syneza.cam.scanner.free.MyApplication;
import com.syneza.cam.scanner.free.R;

import es.dmoral.toasty.Toasty;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ToastFontInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
  public final MyApplication app;

  public ToastFontInitializer(MyApplication application, Continuation continuation) {
    super(2, continuation);
    this.app = application;
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    return new ToastFontInitializer(this.app, continuation);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    return ((ToastFontInitializer) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(result);
    try {
      // ResourcesCompat.getFont can return null when the font cannot be loaded; that case leaves
      // the Toasty config untouched and logs nothing.
      Typeface font = ResourcesCompat.getFont(this.app.getApplicationContext(), R.font.outfit);
      if (font != null) {
        // Apply the font to the toast settings, keeping the other settings; only the typeface and
        // the queueing change.
        Toasty.Config.getInstance().setToastTypeface(font).allowQueue(false).apply();
      }
    } catch (Exception e) {
      // Only Exception is caught here, unlike the Throwable catches in the other initializers, so
      // an Error escapes to the launching coroutine.
      Log.e("MyApplication", "Toasty config failed", e);
    }
    return Unit.INSTANCE;
  }
}
