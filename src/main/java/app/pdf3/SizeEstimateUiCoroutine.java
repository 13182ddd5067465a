/*
 * Suspend lambda that writes a map of size estimates into a layout binding through
 * bindSizeEstimates. Any Exception thrown while binding is caught and logged at debug level. A
 * failed update is therefore dropped instead of ending the coroutine with an error.
 */
package app.pdf3;

import android.util.Log;

import java.util.Map;

import app.ui.binding.MainLayoutBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SizeEstimateUiCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainLayoutBinding estimateCache;
    /**
     * sizeMap is a raw Map and is passed unchanged to bindSizeEstimates.
     */
    public final Map sizeMap;

    public SizeEstimateUiCoroutine(MainLayoutBinding estimateCache, Map sizeMap, Continuation completion) {
        super(2, completion);
        this.estimateCache = estimateCache;
        this.sizeMap = sizeMap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SizeEstimateUiCoroutine(estimateCache, sizeMap, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        SizeEstimateUiCoroutine coroutine = (SizeEstimateUiCoroutine) create((CoroutineScope) coroutineScope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(it);
        // Only Exception is caught, so an Error such as OutOfMemoryError still propagates.
        try {
            ImageSizeEstimatorKt.bindSizeEstimates(estimateCache, sizeMap);
        } catch (Exception e) {
            // The log line is the only trace of a skipped update; no retry is scheduled.
            Log.d("SizeEstimateCache", "UI update skipped — dialog likely dismissed");
        }
        return Unit.INSTANCE;
    }
}
