/*
 * Inserts one page into the database through the view model's insert-page use case, as a Kotlin
 * suspend lambda. create copies the owner and page onto a new instance for each continuation, and
 * invoke runs that instance's invokeSuspend directly and returns Unit.
 */
package viewer;

import app.model.MyPage;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DocumentActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MyPage handle;
    public final ViewerViewModel owner;

    public DocumentActionCoroutine(ViewerViewModel viewerViewModel, MyPage myPage, Continuation continuation) {
        super(2, continuation);
        this.owner = viewerViewModel;
        this.handle = myPage;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DocumentActionCoroutine(this.owner, this.handle, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DocumentActionCoroutine coroutine = (DocumentActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // throwOnFailure runs before this call, so the page is inserted only when the resume
        // result is not a failure.
        this.owner.useCases.getInsertPageInDb().insertPage(this.handle);
        return Unit.INSTANCE;
    }
}
