/*
 * Continuation frame for SignedDocumentManager.saveSignedPdf. Its public fields give that function
 * room to keep working values across suspensions, and resuming the frame re-enters saveSignedPdf.
 */
package app.signature2;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import app.model.MyPage;

import java.io.File;
import java.io.IOException;

public final class DocumentImportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public File sourceFile;
    public MyDocument document;
    public MyPage page;
    public String title;
    public File workFile;
    public File targetFile;
    public Object saveResult;
    public String targetPath;
    public MyDocument savedDocument;
    public boolean success;
    public Object result;
    public int label;
    public final SignedDocumentManager manager;

    public DocumentImportContinuation(SignedDocumentManager signedDocumentManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.manager = signedDocumentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        // Setting the sign bit of label marks this frame as resumed, so saveSignedPdf can tell it
        // apart from a fresh caller continuation; every argument is passed as null.
        this.label |= Integer.MIN_VALUE;
        return SignedDocumentManager.saveSignedPdf(this.manager, null, null, null, null, null, this);
    }
}
