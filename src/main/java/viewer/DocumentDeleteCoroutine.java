/*
 * Saves a document through the view model's insert-document use case, packaged as a Kotlin suspend
 * lambda. create copies the view model and document onto a new instance tied to the given
 * continuation, and invoke builds that instance, runs invokeSuspend with Unit and returns Unit.
 */
package viewer;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DocumentDeleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MyDocument document;
    public final ViewerViewModel owner;

    public DocumentDeleteCoroutine(ViewerViewModel owner, MyDocument document, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.document = document;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DocumentDeleteCoroutine(owner, document, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DocumentDeleteCoroutine coroutine = (DocumentDeleteCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons_COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Reached only after throwOnFailure has passed, so a failed resume result surfaces as an
        // exception and no save happens.
        owner.useCases.getInsertDocInDb().saveDocument(document);
        return Unit.INSTANCE;
    }
}
