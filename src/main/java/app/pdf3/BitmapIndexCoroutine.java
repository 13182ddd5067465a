/*
 * Continuation object for ImageFilterHelper.transformBitmap. It holds the resumed result, a state
 * word, and the bitmaps and index kept across a suspension, and it re-enters transformBitmap when
 * resumed.
 */
package app.pdf3;

import android.graphics.Bitmap;

import app.ads2.ImageFilterHelper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BitmapIndexCoroutine extends ContinuationImpl {
    public final ImageFilterHelper owner;
    public int state;
    public Object result;

    public Bitmap resultBitmap;
    public Bitmap bitmap;
    public int index;


    public BitmapIndexCoroutine(ImageFilterHelper owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // This sets the sign bit of state before re-entering. The call passes only nulls and
        // zeros, so any working values must come from these fields.
        this.state |= Integer.MIN_VALUE;
        return owner.transformBitmap(null, null, 0, 0.0F, null, false, this);
    }
}
