/*
 * Coroutine body that hands a map of sizes to a DispatchingLambda callback for the slider's size
 * display. create copies the callback and map into a new instance, and invoke runs it immediately.
 */
package app.pdf3;

import android.util.Log;

import java.util.Map;

import app.core.DispatchingLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class UpdateSliderSizeUi extends SuspendLambda implements Function2<Object, Object, Object> {

    public final  Map sizes;

    public final  DispatchingLambda sizeCallback;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new UpdateSliderSizeUi( this.sizeCallback, this.sizes, completion);
    }


    public UpdateSliderSizeUi(DispatchingLambda sizeCallback, Map sizes, Continuation completion) {
        super(2, completion);
        this.sizeCallback = sizeCallback;
        this.sizes = sizes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((UpdateSliderSizeUi)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Any Exception the callback throws is logged and swallowed, so the coroutine still
        // completes with Unit. An Error is not caught and propagates to the caller.
        try {
            this.sizeCallback.invoke(this.sizes);
        } catch (Exception unused) {
            Log.d("SizeEstimateCache", "Slider size UI update skipped - dialog likely dismissed");
        }
        return Unit.INSTANCE;
    }
}
