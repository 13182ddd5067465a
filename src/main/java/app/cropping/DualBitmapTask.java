/*
 * Suspend lambda that passes a full bitmap, and optionally a separate preview bitmap, to
 * CroppingAdapter.recycleUnusedBitmap. create copies the adapter and both bitmaps, and invoke runs
 * the copy once with Unit.
 */
package app.cropping;

import android.graphics.Bitmap;

public final class DualBitmapTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CroppingAdapter this$0;
    public final Bitmap $bitmap;
    public final Bitmap $previewBitmap;
    public DualBitmapTask(CroppingAdapter harvest, Bitmap bitmap, Bitmap bitmap2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = harvest;
        this.$bitmap = bitmap;
        this.$previewBitmap = bitmap2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DualBitmapTask(this.this$0, this.$bitmap, this.$previewBitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DualBitmapTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.recycleUnusedBitmap(this.$bitmap);
        // The preview may be null or the same object as the main bitmap. In either case it is
        // skipped, so null is never passed and the same bitmap is never passed twice.
        if (this.$previewBitmap != null && this.$previewBitmap != this.$bitmap) {
            this.this$0.recycleUnusedBitmap(this.$previewBitmap);
        }
        return kotlin.Unit.INSTANCE;
    }
}
