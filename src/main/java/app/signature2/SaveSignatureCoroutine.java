/*
 * Writes a Bitmap as a PNG into a saved_signatures folder under the app's private files directory
 * and returns the new file's absolute path. The folder is created on first use and each file gets
 * a random UUID name. Any failure, including an IOException from opening the stream, leaves
 * through sneakyThrow unchanged.
 */
package app.signature2;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class SaveSignatureCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SignedDocumentManager manager;
    public final Bitmap bitmap;

    public SaveSignatureCoroutine(SignedDocumentManager signedDocumentManager, Bitmap bitmap, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.manager = signedDocumentManager;
        this.bitmap = bitmap;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each new instance keeps the same manager and bitmap; the scope argument is not stored.
        return new SaveSignatureCoroutine(this.manager, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveSignatureCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            File file = new File(this.manager.getContext().getFilesDir(), "saved_signatures");
            if (!file.exists()) {
                // Creates the folder and any missing parents on the first save.
                file.mkdirs();
            }
            // Example: a name of the form sig_ followed by a random UUID and .png, so repeated
            // saves of the same signature land in separate files.
            File file2 = new File(file, "sig_" + UUID.randomUUID() + ".png");
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            Bitmap bitmap = this.bitmap;
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Closes the stream while keeping the original failure.
                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                }
            }
            // The success path closes the stream here, and the failure path above closes it
            // through closeFinally, so the stream is closed either way once it has been opened.
            fileOutputStream.close();
            return file2.getAbsolutePath();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
