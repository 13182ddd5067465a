package app.cropping;

import android.graphics.Bitmap;

/**
 * Coroutine body that recycles one bitmap.
 */
public final class BitmapRecycleTask extends eh.j_2 implements mh.n {
    public final Bitmap $bitmap;
    public BitmapRecycleTask(Bitmap bitmap, ch.d_2 continuation) {
        super(2, continuation);
        this.$bitmap = bitmap;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new BitmapRecycleTask(this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((BitmapRecycleTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        // A repeat run, or a bitmap already recycled elsewhere, does nothing instead of recycling
        // twice.
        if (!this.$bitmap.isRecycled()) {
            this.$bitmap.recycle();
        }
        return Yg.A_2.a;
    }
}
