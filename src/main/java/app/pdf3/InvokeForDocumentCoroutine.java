/*
 * Suspend-lambda state machine that runs one suspend callback for one document. invokeSuspend
 * calls the callback with the document and itself as continuation. If the callback suspends, it
 * returns COROUTINE_SUSPENDED and is later resumed with label 1, which only rethrows a failure
 * before returning Unit. invoke builds a fresh instance through create and starts it.
 */
package app.pdf3;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Written for ShareImagesCoroutine, whose empty-selection path launches it: hands the document to
 * the share flow's suspend callback (a suspend (MyDocument) -> Unit) and waits for it.
 */
public final class InvokeForDocumentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the callback runs and 1 once it has been called; any other value reaches the
     * default case.
     */
    public int label;
    public final Function2 callback;
    public final MyDocument document;

    public InvokeForDocumentCoroutine(Function2 callback, MyDocument document, Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.document = document;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is unused; each new instance starts at label 0 with the same callback
        // and document.
        return new InvokeForDocumentCoroutine(callback, document, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InvokeForDocumentCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that a resume after suspension lands in case 1 rather
                // than calling the callback again.
                label = 1;
                if (callback.invoke(document, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
