/*
 * Suspend lambda that passes a model to its CropViewHolder's requestCropIfNeeded, but only while
 * the holder is still bound to the captured position. create copies the holder, position and
 * model, and invoke runs the copy with Unit.
 */
package app.cropping;

import com.syneza.cam.scanner.free.model.CroppingModel;

public final class CropTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CropViewHolder this$0;
    public final int $position;
    public final CroppingModel $model;
    public CropTask(CropViewHolder holder, int i, CroppingModel croppingModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.$model = croppingModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CropTask(this.this$0, this.$position, this.$model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((CropTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A holder that was recycled for another page while the task was queued fails this check,
        // so the old page's request is dropped rather than applied to the wrong item.
        if (this.this$0.position == this.$position) {
            this.this$0.requestCropIfNeeded(this.$position, this.$model);
        }
        return kotlin.Unit.INSTANCE;
    }
}
