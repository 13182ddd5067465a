/*
 * Resume frame for SignedDocumentManager.importFromUri. It saves the resumed value, sets the sign
 * bit of label so the call is seen as a resume, and re-enters importFromUri with itself and a null
 * first argument.
 */
package app.signature2;

public final class RepositoryResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SignedDocumentManager manager;

    public RepositoryResultContinuation(SignedDocumentManager signedDocumentManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.manager = signedDocumentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.importFromUri(null, this);
    }
}
