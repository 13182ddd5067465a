/*
 * Suspend lambda that recycles one captured bitmap when it runs, so a caller can release the
 * bitmap on whichever coroutine it launches. create copies the bitmap into a fresh instance, and
 * invoke runs that instance once with Unit.
 */
package app.cropping;

import android.graphics.Bitmap;

public final class BitmapRecycleTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Bitmap $bitmap;
    public BitmapRecycleTask(Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new BitmapRecycleTask(this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((BitmapRecycleTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A bitmap that is already recycled is skipped, so launching the task again for the same
        // bitmap does no further work.
        if (!this.$bitmap.isRecycled()) {
            this.$bitmap.recycle();
        }
        return kotlin.Unit.INSTANCE;
    }
}
