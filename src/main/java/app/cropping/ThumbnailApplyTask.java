/*
 * Suspend lambda that puts a loaded bitmap into the gallery adapter's image view. It does so only
 * if the adapter is still bound to the captured position and is marked selected. create copies the
 * adapter, position and bitmap, and invoke runs the copy with Unit.
 */
package app.cropping;

import android.graphics.Bitmap;

public final class ThumbnailApplyTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CroppingGalleryAdapter this$0;
    public final int $position;
    public final Bitmap $bitmap;
    public ThumbnailApplyTask(CroppingGalleryAdapter holder, int i, Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.$bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ThumbnailApplyTask(this.this$0, this.$position, this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ThumbnailApplyTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Both checks must hold. Example: a task for position 3 applies when the adapter is bound
        // to 3 and selected. It is dropped when the adapter is bound to 4 or is not selected.
        if (this.this$0.boundPosition == this.$position && this.this$0.isSelected) {
            // A null bitmap leaves the current image in place rather than clearing it.
            if (this.$bitmap != null) {
                this.this$0.getImageView().setImageBitmap(this.$bitmap);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
