package app.cropping;

import android.graphics.Bitmap;

/**
 * Coroutine body that passes one captured bitmap to the adapter's recycleUnusedBitmap and
 * completes with no result.
 */
public final class PreviewBitmapTask extends eh.j_2 implements mh.n {
    public final CroppingAdapter this$0;
    public final Bitmap bitmap;
    public PreviewBitmapTask(CroppingAdapter harvest, Bitmap bitmap, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = harvest;
        this.bitmap = bitmap;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        // Builds a new task around the same bitmap, so every run acts on that one bitmap.
        return new PreviewBitmapTask(this.this$0, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PreviewBitmapTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        this.this$0.recycleUnusedBitmap(this.bitmap);
        return Yg.A_2.a;
    }
}
