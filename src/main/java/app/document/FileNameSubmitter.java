/*
 * Coroutine body that opens the held ImageItem in the fragment's internal viewer. create copies
 * the fragment and the item into a fresh instance, so every start uses the same pair. The
 * CoroutineScope receiver passed to invoke is ignored.
 */
package app.document;

import app.model.ImageItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FileNameSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentFragment this$0;
    /**
     * Holds the ImageItem that is handed unchanged to openInternalViewer.
     */
    public final ImageItem $fileName;

    public FileNameSubmitter(DocumentFragment documentFragment, ImageItem imageItem, Continuation continuation) {
        super(2, continuation);
        this.this$0 = documentFragment;
        this.$fileName = imageItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped; only the captured fragment and item are carried into the
        // new instance.
        return new FileNameSubmitter(this.this$0, this.$fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileNameSubmitter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.this$0.openInternalViewer(this.$fileName, "");
        return Unit.INSTANCE;
    }
}
