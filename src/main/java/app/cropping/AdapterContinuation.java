/*
 * Holds the suspended state of CroppingGalleryAdapter.loadPreview between resumptions: a saved
 * model, bitmap and int, the last result, and the step label. Each resumption stores the incoming
 * value, flags the label and calls loadPreview again with this same object.
 */
package app.cropping;

import android.graphics.Bitmap;

import com.syneza.cam.scanner.free.model.CroppingModel;

public final class AdapterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CroppingModel L$0;
    public Bitmap L$1;
    public int I$0;
    public Object result;
    public int label;
    public final CroppingGalleryAdapter this$0;
    public AdapterContinuation(CroppingGalleryAdapter holder, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = holder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // Null and 0 are passed in place of the real arguments, and this continuation is handed
        // over so the call can pick up its saved state.
        return CroppingGalleryAdapter.loadPreview(this.this$0, null, 0, this);
    }
}
