package app.cropping;

import android.util.Log;

/**
 * Coroutine body that starts the preview job while cropping is still running.
 */
public final class PlaceholderTask extends eh.j_2 implements mh.n {
    public final CroppingGalleryAdapter this$0;
    public final int $position;
    public PlaceholderTask(CroppingGalleryAdapter holder, int i, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = holder;
        this.$position = i;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new PlaceholderTask(this.this$0, this.$position, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PlaceholderTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        // Does nothing if the holder has been rebound to another position while this task was
        // pending.
        if (this.this$0.boundPosition == this.$position) {
            this.this$0.launchPreviewJob();
            Log.d("FilterAdapter", "Showing placeholder for position " + this.$position + " (cropping in progress)");
        }
        return Yg.A_2.a;
    }
}
