package app.signature2;

import app.pdf3.PdfFileUtils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import wh.D_2;

import Yg.A_2;

/**
 * Copies the selected Uri into a temporary file and returns that file's absolute path.
 */
public final class CopyUriToFileCoroutine extends eh.j_2 implements mh.n {
    public final SignedDocumentManager manager;
    public final Uri uri;

    public CopyUriToFileCoroutine(SignedDocumentManager signedDocumentManager, Uri uri, ch.d_2 continuation) {
        super(2, continuation);
        this.manager = signedDocumentManager;
        this.uri = uri;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new CopyUriToFileCoroutine(this.manager, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyUriToFileCoroutine) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
            nh.a_2.U(obj);
            File copyUriToTempSafe = PdfFileUtils.copyUriToTempSafe(this.manager.context, this.uri);
            if (copyUriToTempSafe != null) {
                return copyUriToTempSafe.getAbsolutePath();
            }
            // A null copy becomes an IOException carrying a message about the selected file.
            throw new IOException("Unable to copy the selected file into the app.");
        } catch (Throwable undeclared) {
            // Any failure, including the IOException above, reaches the caller unchanged instead
            // of being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
