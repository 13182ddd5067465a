/*
 * Resume frame for SignedDocumentManager.processBitmap. It records the resumed value, sets the
 * sign bit of label to mark the resume, and calls processBitmap again with itself, passing null as
 * the other argument.
 */
package app.signature2;

public final class RepositoryCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SignedDocumentManager manager;

    public RepositoryCallContinuation(SignedDocumentManager signedDocumentManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.manager = signedDocumentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.processBitmap(null, this);
    }
}
