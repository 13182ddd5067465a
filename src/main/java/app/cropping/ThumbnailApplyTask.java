package app.cropping;

import android.graphics.Bitmap;

/**
 * Coroutine body that shows a loaded thumbnail on the gallery holder.
 */
public final class ThumbnailApplyTask extends eh.j_2 implements mh.n {
    public final CroppingGalleryAdapter this$0;
    public final int $position;
    public final Bitmap $bitmap;
    public ThumbnailApplyTask(CroppingGalleryAdapter holder, int i, Bitmap bitmap, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
        this.$bitmap = bitmap;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new ThumbnailApplyTask(this.this$0, this.$position, this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ThumbnailApplyTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        // Apply only while the holder still shows this position and is selected; otherwise a
        // rebound holder would show another item's image.
        if (this.this$0.boundPosition == this.$position && this.this$0.isSelected) {
            // A null bitmap leaves the current image in place.
            if (this.$bitmap != null) {
                this.this$0.getImageView().setImageBitmap(this.$bitmap);
            }
        }
        return Yg.A_2.a;
    }
}
