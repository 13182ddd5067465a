/*
 * Holds the resumable state of ImageFilterUtils.applyFilterWithResult: public fields that method
 * can read and write between suspensions, including count and name, plus the value received on
 * resume.
 */
package app.pdf3;

import android.content.Context;
import android.graphics.Bitmap;

import com.syneza.cam.scanner.free.model.CroppingModel;

import java.io.File;

public final class MultiCropContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Bitmap resultBitmap;
    public Context context;
    public Bitmap sourceBitmap;
    public File file;
    public CroppingModel model;
    public int cropWidth;
    public int cropHeight;
    public int count;
    public String name;
    public int pageIndex;
    public Object result;
    public int stateBits;
    public final ImageFilterUtils owner;

    public MultiCropContinuation(ImageFilterUtils imageFilterUtils, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = imageFilterUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the highest bit of stateBits, then re-enters applyFilterWithResult with this object
        // last and null or zero for the other ten arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.applyFilterWithResult(null, null, null, null, 0, null, 0, null, 0, null, this);
    }
}
