/*
 * Suspend lambda that shows a new source bitmap in a CropViewHolder and then links the polygon
 * outline to the holder's main image view. It does this only while the holder still shows the
 * captured position. create copies the holder, position, bitmap and model.
 */
package app.cropping;

import android.graphics.Bitmap;

import com.syneza.cam.scanner.free.model.CroppingModel;

public final class SourceUpdateTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CropViewHolder this$0;
    public final int $position;
    public final Bitmap $bitmap;
    public final CroppingModel model;
    public SourceUpdateTask(CropViewHolder holder, int i, Bitmap bitmap, CroppingModel croppingModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.$bitmap = bitmap;
        this.model = croppingModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SourceUpdateTask(this.this$0, this.$position, this.$bitmap, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SourceUpdateTask) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A holder that was rebound to another page returns here, so the old page's bitmap is
        // never shown on it.
        if (this.this$0.position != this.$position) {
            return kotlin.Unit.INSTANCE;
        }
        // Both false flags are passed to setDisplayBitmap exactly as given.
        this.this$0.setDisplayBitmap(this.$bitmap, this.model, this.$position, false, false);
        // The outline is linked after the bitmap is set, so it points at the view that now holds
        // the new bitmap. The following requestLayout has that view measured again for its new
        // content.
        this.this$0.getBinding().getPolygonOutline().setSourceImageView(this.this$0.getBinding().getIvMain());
        this.this$0.getBinding().getIvMain().requestLayout();
        return kotlin.Unit.INSTANCE;
    }
}
