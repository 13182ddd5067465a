/*
 * A two-argument suspend lambda that shows an OK dialog on the captured activity, passing a
 * DeferredInitializer built with 10. invoke makes a fresh copy through create and runs its body at
 * once. The body never returns the suspended marker, so the whole run finishes inside that one
 * call and invoke returns Unit.
 */
package app.pdf3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ads.DeferredInitializer;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ActivityInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;

    public ActivityInitCoroutine(Activity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ActivityInitCoroutine(activity, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ActivityInitCoroutine coroutine = (ActivityInitCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        {
            // The result is checked first so that a failed resumption rethrows instead of showing
            // the dialog.
            kotlin.ResultKt.throwOnFailure($result);
            DeferredInitializer initializer = new DeferredInitializer(10);
            DialogUtilsKt.showOkDialog(activity, initializer);
            return Unit.INSTANCE;
        }
    }
}
