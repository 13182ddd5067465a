/*
 * Continuation object for ImageFilterHelper.applyFilterCoroutine. It keeps the resumed result, a
 * state word, and the bitmaps and FilterProcessor held across a suspension, and it calls back into
 * applyFilterCoroutine when resumed.
 */
package app.pdf3;

import android.graphics.Bitmap;

import app.enhance.FilterProcessor;
import app.ads2.ImageFilterHelper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BitmapProcessingContinuation extends ContinuationImpl {
    public final ImageFilterHelper owner;
    public int state;
    public Object result;

    public Bitmap resultBitmap;
    public FilterProcessor config;
    public Bitmap bitmap;

    public BitmapProcessingContinuation(ImageFilterHelper owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit of state is set before re-entering. Both arguments are null, so the config
        // and bitmaps must be read from this object.
        this.state |= Integer.MIN_VALUE;
        return owner.applyFilterCoroutine(null, null, this);
    }
}
