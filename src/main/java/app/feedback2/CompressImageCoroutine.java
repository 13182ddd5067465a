/*
 * Runs as a coroutine body that turns the image at uri into a smaller JPEG in the app cache and
 * yields that File, or null when any step throws. It first reads the source size through the
 * content resolver to pick a decode bound. Glide then decodes a bitmap within that bound, and the
 * bitmap is written at quality 50 to a new temp file. Nothing suspends: create copies the three
 * captured fields into a fresh instance, invoke starts it, and invokeSuspend does blocking work on
 * whatever thread the caller's dispatcher supplies.
 */
package app.feedback2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;

public final class CompressImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackActivity activity;
    public final Context context;
    public final Uri uri;

    public CompressImageCoroutine(FeedbackActivity activity, Context context, Uri uri, Continuation continuation2) {

        super(2, continuation2);

        this.activity = activity;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        Uri uri = this.uri;
        return new CompressImageCoroutine(this.activity, this.context, uri, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CompressImageCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Uri uri = this.uri;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this coroutine was resumed with a failure result, so the work below runs
        // only on a normal start.
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // Size in megabytes; it stays 0.0 when the descriptor is null or opening fails, which
            // selects the larger 1024 bound.
            double d2 = 0.0d;
            try {
                FeedbackActivity feedbackActivity = this.activity;
                int requestCode = FeedbackActivity.REQUEST_CODE;
                feedbackActivity.getClass();
                Context context = this.context;
                try {
                    ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    if (openFileDescriptor != null) {
                        double statSize;
                        try {
                            statSize = openFileDescriptor.getStatSize();
                        } catch (Throwable th) {
                            // If reading the size throws, the descriptor is closed before the
                            // error is rethrown, and the outer catch then leaves the size at 0.0.
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                kotlin.io.CloseableKt.closeFinally(openFileDescriptor, th);
                                throw th2;
                            }
                        }
                        // 1048576 is 1024 × 1024 bytes. A file of 62914560 bytes gives 60.0, which
                        // is above 50, so the bound becomes 512. getStatSize returns -1 when the
                        // size is unknown, which gives a negative value and the 1024 bound.
                        double sizeInMb = statSize / 1048576.0d;
                        openFileDescriptor.close();
                        d2 = sizeInMb;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Files above 50 MB are decoded at a smaller size.
                int i = d2 > 50.0d ? 512 : 1024;
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(uri);
                // override asks for a bitmap no larger than i by i, and DownsampleStrategy.DEFAULT
                // decides how the source is scaled to fit.
                RequestOptions options = new RequestOptions().override(i, i);
                DownsampleStrategy strategy = DownsampleStrategy.DEFAULT;
                // get blocks until Glide finishes. Glide rejects this call on the main thread, and
                // that exception, like a failed load, ends in the null return below.
                Bitmap bitmap = request.apply(options.set(DownsampleStrategy.OPTION, strategy)).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                // Each call makes a new uniquely named file in the cache directory, and the caller
                // owns the returned file.
                File createTempFile = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
                FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                // Quality 50 is on Android's 0 to 100 JPEG scale. Flush and close finish before
                // the file is returned, so readers see the whole image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                return createTempFile;
            } catch (Exception e10) {
                e10.printStackTrace();
                return null;
            }
        } catch (Exception e11) {
            e11.printStackTrace();
            return null;
        }
    }
}
