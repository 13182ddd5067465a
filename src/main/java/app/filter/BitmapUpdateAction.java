/*
 * Coroutine body that hands a finished bitmap and its FilterProcessor back to a FilterFragment,
 * but only while the fragment is still attached. create copies the three captured values into a
 * new instance bound to the given continuation. invoke builds that instance and runs invokeSuspend
 * at once, and invokeSuspend writes both fields on the fragment and completes with Unit without
 * suspending.
 */
package app.filter;

import android.graphics.Bitmap;

import app.enhance.FilterProcessor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapUpdateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final FilterProcessor cropData;
    public final FilterFragment fragment;

    public BitmapUpdateAction(FilterFragment filterFragment, Bitmap bitmap, FilterProcessor cropData, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = filterFragment;
        this.bitmap = bitmap;
        this.cropData = cropData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        FilterFragment filterFragment = this.fragment;
        Bitmap bitmap = this.bitmap;
        FilterProcessor cropData = this.cropData;
        return new BitmapUpdateAction(filterFragment, bitmap, cropData, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapUpdateAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, so nothing is written after an error.
        kotlin.ResultKt.throwOnFailure(obj);
        FilterFragment filterFragment = this.fragment;
        // A detached fragment is skipped, so a result that arrives after the fragment has left its
        // host is dropped rather than stored on a fragment that no longer shows it.
        if (filterFragment.isAdded()) {
            filterFragment.filteredBitmap = this.bitmap;
            filterFragment.filterProcessor = this.cropData;
        }
        return Unit.INSTANCE;
    }
}
