package app.core;

import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.syneza.cam.scanner.free.MyApplication;
import com.syneza.cam.scanner.free.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that installs the bundled font into the toast settings. Any failure is logged and
 * startup continues.
 */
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
      // A null font leaves the existing settings unchanged.
      Typeface font = ResourcesCompat.getFont(this.app.getApplicationContext(), R.font.outfit);
      if (font != null) {
        // Apply the font to the toast settings, keeping the other settings
        Sf.a_2 config = new Sf.a_2();
        Typeface typeface = Sf.b.a;
        config.a = Sf.b.b;
        config.e = Sf.b.c;
        config.b = Sf.b.e;
        config.c = Sf.b.f;
        config.d = Sf.b.g;
        // Only a and d change. Every other field is written back with its own earlier value.
        Sf.b.a = font;
        Sf.b.b = config.a;
        Sf.b.c = config.e;
        Sf.b.d = false;
        Sf.b.e = config.b;
        Sf.b.f = config.c;
        Sf.b.g = config.d;
      }
    } catch (Exception e) {
      // Non-fatal: the earlier toast settings stay in place.
      Log.e("MyApplication", "Toasty config failed", e);
    }
    return Unit.INSTANCE;
  }
}
