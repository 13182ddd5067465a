package app.signature2;

/**
 * Holds processBitmap's state between suspensions.
 */
public final class RepositoryCallContinuation extends eh.c_2 {
    public Object result;
    public int label;
    public final SignedDocumentManager manager;

    public RepositoryCallContinuation(SignedDocumentManager signedDocumentManager, eh.c_2 continuation) {
        super(continuation);
        this.manager = signedDocumentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The bitmap argument is null on re-entry; state comes from this object.
        return this.manager.processBitmap(null, this);
    }
}
