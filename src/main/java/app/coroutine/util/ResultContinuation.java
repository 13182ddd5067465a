/*
 * Continuation record for a suspended renameDocumentPages call on DocumentPageRepository. On
 * resume it keeps the delivered value and calls that method again with itself.
 */
package app.coroutine.util;

public final class ResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final DocumentPageRepository owner;

    public Object result;

    public int resultState;

    public ResultContinuation(DocumentPageRepository documentContentRepositoryEngine, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = documentContentRepositoryEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the result, flag the resumed state and re-enter the suspending call
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the top bit and keeps the low bits, so a state of 1
        // becomes 0x80000001.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.renameDocumentPages(null, null, this);
    }
}
