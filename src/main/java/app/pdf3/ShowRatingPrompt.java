/*
 * Coroutine body that shows an OK dialog on the captured activity, with a DeferredInitializer
 * built from the value 10 as the dialog's callback. create and invoke build a fresh instance for
 * the continuation and run invokeSuspend immediately, which does not suspend and returns Unit.
 */
package app.pdf3;

import android.app.Activity;

import ads.DeferredInitializer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowRatingPrompt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final  Activity activity;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new ShowRatingPrompt(this.activity, completion);
    }

    public ShowRatingPrompt(Activity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((ShowRatingPrompt)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A new callback object is created on each run, so repeated prompts never share one.
        DeferredInitializer callback = new DeferredInitializer(10);
        DialogUtilsKt.showOkDialog(this.activity, callback);
        return Unit.INSTANCE;
    }
}
