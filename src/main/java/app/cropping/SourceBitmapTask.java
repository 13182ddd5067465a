/*
 * Suspend lambda that gives one captured bitmap to CroppingAdapter.recycleUnusedBitmap when it
 * runs, with no check of its own. create copies the adapter and bitmap into a fresh instance, and
 * invoke runs that instance once with Unit.
 */
package app.cropping;

import android.graphics.Bitmap;

public final class SourceBitmapTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CroppingAdapter this$0;
    public final Bitmap bitmap;
    public SourceBitmapTask(CroppingAdapter harvest, Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = harvest;
        this.bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SourceBitmapTask(this.this$0, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SourceBitmapTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.recycleUnusedBitmap(this.bitmap);
        return kotlin.Unit.INSTANCE;
    }
}
