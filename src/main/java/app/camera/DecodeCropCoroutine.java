/*
 * Loads an image from a content URI at a reduced size and, when four corner points are given,
 * straightens it with a perspective crop, all inside a Kotlin coroutine body. The caller passes
 * the activity, which also serves as the Context for the content resolver, along with the URI, the
 * minimum width wanted and the corner list. create copies these into a fresh instance for each
 * run, and invokeSuspend does all the work in one pass without suspending. The result is the
 * bitmap, or null when the URI cannot be read or decoded.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.pdf3.PerspectiveCropper;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.logging.Logger3;
import kotlinx.coroutines.CoroutineScope;

import com.syneza.cam.scanner.free.activity.camera.CameraActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class DecodeCropCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraActivity activity;
    public final Uri uri;
    public final int requiredWidth;
    /**
     * Expected to hold four PointF values in the 0 to 1 range, relative to the image's width and
     * height. Any other size, or null, skips cropping.
     */
    public final List corners;

    public DecodeCropCoroutine(CameraActivity cameraActivity, Uri uri, int requiredWidth, List corners, Continuation continuation) {
        super(2, continuation);
        this.activity = cameraActivity;
        this.uri = uri;
        this.requiredWidth = requiredWidth;
        this.corners = corners;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DecodeCropCoroutine(this.activity, this.uri, this.requiredWidth, this.corners, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body at once, with Unit
        // as the resume value.
        return ((DecodeCropCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Uri uri = this.uri;
        int defaultZero = CameraActivity.defaultZero;
        Context context = this.activity;
        Bitmap bitmap = null;
        try {
            // Read only the image bounds first
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it. Each stream is
            // closed here, and an error while closing is attached to the decoding error instead of
            // hiding it.
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                try {
                    BitmapFactory.decodeStream(openInputStream, null, options);
                } catch (Throwable th) {
                    try { openInputStream.close(); } catch (Throwable closeError) { th.addSuppressed(closeError); }
                    throw th;
                }
                openInputStream.close();
            }
            int outWidth = options.outWidth;
            // If the bounds pass gives no positive width, bitmap stays null and the method returns
            // null.
            if (outWidth > 0) {
                // Largest power-of-two sample size that keeps the width at or above requiredWidth
                int sampleSize = 1;
                while (true) {
                    // Example: with outWidth 4000 and requiredWidth 1000, the loop tests 2000 and
                    // 1000, keeps both, then stops at 500 with sampleSize 4, giving about 1000
                    // pixels of width. A requiredWidth of zero or less stops at once with
                    // sampleSize 1.
                    int scaledWidth = outWidth / (sampleSize * 2);
                    int requiredWidth = this.requiredWidth;
                    if (scaledWidth < requiredWidth || requiredWidth <= 0) {
                        break;
                    }
                    sampleSize *= 2;
                }
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = sampleSize;
                InputStream openInputStream2 = context.getContentResolver().openInputStream(uri);
                if (openInputStream2 != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(openInputStream2, null, options2);
                    } catch (Throwable th) {
                        try { openInputStream2.close(); } catch (Throwable closeError) { th.addSuppressed(closeError); }
                        throw th;
                    }
                    openInputStream2.close();
                }
            }
        } catch (Exception e) {
            // Any exception from opening or decoding is logged and handled like a failed decode.
            Logger3.logger.e(e);
            bitmap = null;
        }
        if (bitmap == null) {
            return null;
        }
        List list = this.corners;
        if (list != null && list.size() == 4) {
            // Map the normalized corner points to pixel coordinates
            List<PointF> list2 = this.corners;
            ArrayList arrayList = new ArrayList(list2.size());
            for (PointF pointF : list2) {
                // Example: corner (0.5, 0.25) on a 1000 by 800 bitmap becomes (500, 200).
                arrayList.add(new PointF(pointF.x * bitmap.getWidth(), pointF.y * bitmap.getHeight()));
            }
            try {
                Bitmap bitmapPerspectiveCorrect = PerspectiveCropper.INSTANCE.perspectiveCorrect(bitmap, arrayList);
                // The source is recycled only when a different bitmap came back, so a result that
                // is the same object stays usable.
                if (bitmapPerspectiveCorrect != bitmap) {
                    bitmap.recycle();
                }
                return bitmapPerspectiveCorrect;
            } catch (Exception e) {
                // If the crop throws, the uncropped decoded bitmap is returned instead.
                Logger3.logger.e(e);
            }
        }
        return bitmap;
    }
}
