package app.cropping;

import android.graphics.Bitmap;

/**
 * Coroutine body that releases a main bitmap and, if it is a separate object, its preview.
 */
public final class DualBitmapTask extends eh.j_2 implements mh.n {
    public final CroppingAdapter this$0;
    public final Bitmap $bitmap;
    public final Bitmap $previewBitmap;
    public DualBitmapTask(CroppingAdapter harvest, Bitmap bitmap, Bitmap bitmap2, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = harvest;
        this.$bitmap = bitmap;
        this.$previewBitmap = bitmap2;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new DualBitmapTask(this.this$0, this.$bitmap, this.$previewBitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DualBitmapTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        this.this$0.recycleUnusedBitmap(this.$bitmap);
        // Skip the preview when it is null or is the same object as the main bitmap, so one bitmap
        // is never passed to recycleUnusedBitmap twice.
        if (this.$previewBitmap != null && this.$previewBitmap != this.$bitmap) {
            this.this$0.recycleUnusedBitmap(this.$previewBitmap);
        }
        return Yg.A_2.a;
    }
}
