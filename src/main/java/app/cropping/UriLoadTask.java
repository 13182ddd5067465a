package app.cropping;

import android.net.Uri;

import app.pdf3.BitmapUtils;

/**
 * Coroutine body whose result is the bitmap loaded from the captured uri.
 */
public final class UriLoadTask extends eh.j_2 implements mh.n {
    public final CroppingAdapter this$0;
    public final Uri $uri;
    public UriLoadTask(CroppingAdapter harvest, Uri uri, ch.d_2 continuation) {
        super(2, continuation);
        this.this$0 = harvest;
        this.$uri = uri;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new UriLoadTask(this.this$0, this.$uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UriLoadTask) create(obj, (ch.d_2) continuation)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        nh.a_2.U(obj);
        // 2048 and true are passed straight to loadScanDetectionBitmap; its returned bitmap
        // becomes this task's result.
        return BitmapUtils.loadScanDetectionBitmap(this.this$0.context, this.$uri, 2048, true);
    }
}
