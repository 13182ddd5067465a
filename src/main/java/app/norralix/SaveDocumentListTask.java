/*
 * Coroutine body that turns a captured list of pages into an array and passes it as varargs to the
 * view model's insert-pages use case. create clones the task with the same view model and list for
 * a new continuation, and invoke builds and runs it with Unit.
 */
package app.norralix;

import app.model.MyPage;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class SaveDocumentListTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FileScanViewModel this$0;
    /**
     * Raw list expected to hold only app.model.MyPage elements, since it is copied into a MyPage
     * array.
     */
    public final ArrayList arrayList;

    public SaveDocumentListTask(FileScanViewModel fileScanViewModel, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fileScanViewModel;
        this.arrayList = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The list reference is shared with the clone, not copied.
        return new SaveDocumentListTask(this.this$0, this.arrayList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveDocumentListTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons serializer = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure( obj);
        // The zero-length array makes toArray allocate one of the right size; an element of
        // another type throws ArrayStoreException, and an empty list gives an empty array.
        MyPage[] pages = (MyPage[]) this.arrayList.toArray(new MyPage[0]);
        // Arrays.copyOf makes a second array of the same length, which is the one the use case
        // receives as its varargs.
        this.this$0.getUseCases().getInsertPagesInDb().invoke(Arrays.copyOf(pages, pages.length));
        return Unit.INSTANCE;
    }
}
