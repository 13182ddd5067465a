/*
 * Holds the resume state for CroppingHelper.cropBitmapToFile: the file, context and cropping model
 * fields, the last result and the label.
 */
package app.pdf3;

import android.content.Context;

import com.syneza.cam.scanner.free.model.CroppingModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

public final class CropContinuation2 extends ContinuationImpl {
    public File file;
    public Context context;
    public final CroppingHelper owner;
    public Object result;
    public CroppingModel model;
    public int label;

    public CropContinuation2(CroppingHelper croppingHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = croppingHelper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed before re-entering the suspend function.
        this.label = label | Integer.MIN_VALUE;
        // Passes null and zero placeholders for the other arguments and itself as the
        // continuation.
        return owner.cropBitmapToFile(null, null, 0, 0, null, null, this);
    }
}
