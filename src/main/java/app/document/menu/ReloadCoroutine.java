/*
 * Coroutine body that reopens the split pages for a DocumentMoreBottomSheet's current pdfModel.
 * invoke builds a new instance bound to the given continuation, uses the scope only for the cast,
 * and runs invokeSuspend directly, returning Unit once openSplitPages returns.
 */
package app.document.menu;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentMoreBottomSheet DocumentMoreBottomSheet;

    public ReloadCoroutine(DocumentMoreBottomSheet DocumentMoreBottomSheet, Continuation continuation) {
        super(2, continuation);
        this.DocumentMoreBottomSheet = DocumentMoreBottomSheet;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReloadCoroutine(this.DocumentMoreBottomSheet, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ReloadCoroutine coroutine = (ReloadCoroutine) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumed result is rethrown before openSplitPages is reached.
        kotlin.ResultKt.throwOnFailure(obj);
        DocumentMoreBottomSheet sheet = this.DocumentMoreBottomSheet;
        // pdfModel is read when the body runs, not when the coroutine is built, so if the model
        // was replaced in between, the newer one is opened.
        sheet.openSplitPages(sheet.pdfModel);
        return Unit.INSTANCE;
    }
}
