/*
 * Coroutine body that measures the total byte size of a list of content URIs. It opens each URI
 * through the SelectedImagesActivity's ContentResolver and reads it to the end. The per-file
 * counts are summed into a long that invokeSuspend returns boxed. Any open or read failure escapes
 * the body.
 */
package app.imagetopdf;

import android.net.Uri;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

import java.io.InputStream;
import java.util.List;

public final class TotalImageSizeSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List<? extends Uri> uris;
    public final SelectedImagesActivity activity;

    public TotalImageSizeSuspend(List<? extends Uri> list, SelectedImagesActivity selectedImagesActivity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.uris = list;
        this.activity = selectedImagesActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new TotalImageSizeSuspend(this.uris, this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TotalImageSizeSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            SelectedImagesActivity selectedImagesActivity = this.activity;
            long totalSize = 0;
            // An empty list gives 0, and a URI whose openInputStream returns null adds 0 rather
            // than failing.
            for (Uri uri : this.uris) {
                int i = SelectedImagesActivity.DEFAULT_VALUE;
                InputStream inputStream = selectedImagesActivity.getContentResolver().openInputStream(uri);
                long fileSize = 0;
                if (inputStream != null) {
                    try {
                        try {
                            // Sizes are counted by reading, not from metadata, so each file is
                            // streamed fully in 8192-byte chunks. A 20000-byte image takes reads
                            // of 8192, 8192 and 3616 before read returns -1.
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int len = inputStream.read(buffer);
                                if (len == -1) {
                                    break;
                                }
                                fileSize += len;
                            }
                        } catch (Throwable th) {
                            // Close the stream, keeping the read failure as the primary error.
                            kotlin.io.CloseableKt.closeFinally(inputStream, th);
                            throw th;
                        }
                        // Reached only after a full read; the catch above closes the stream
                        // itself, so the stream is closed on both paths.
                        inputStream.close();
                    } catch (Exception e) {
                        // Failures from openInputStream are outside this try. Only errors from
                        // reading or closing are printed here, then rethrown.
                        e.printStackTrace();
                        throw e;
                    }
                }
                totalSize += fileSize;
            }
            return Long.valueOf(totalSize);
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException pass through sneakyThrow as they are, so
            // callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
