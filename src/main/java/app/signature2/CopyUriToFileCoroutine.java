/*
 * Copies the content behind a Uri into a temporary file through PdfFileUtils.copyUriToTempSafe,
 * using the manager's Context, and returns the copy's absolute path as the coroutine result. A
 * null copy becomes an IOException. Every failure leaves invokeSuspend unchanged through
 * sneakyThrow, so callers receive the original exception type.
 */
package app.signature2;

import app.pdf3.PdfFileUtils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class CopyUriToFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SignedDocumentManager manager;
    public final Uri uri;

    public CopyUriToFileCoroutine(SignedDocumentManager signedDocumentManager, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.manager = signedDocumentManager;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The CoroutineScope passed in is not kept; only the manager and the uri carry over to
        // each new instance.
        return new CopyUriToFileCoroutine(this.manager, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyUriToFileCoroutine) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            File copyUriToTempSafe = PdfFileUtils.INSTANCE.copyUriToTempSafe(this.manager.getContext(), this.uri);
            // Turning a null copy into an exception means callers never receive a null path.
            if (copyUriToTempSafe != null) {
                return copyUriToTempSafe.getAbsolutePath();
            }
            throw new IOException("Unable to copy the selected file into the app.");
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
