/*
 * Runs one database operation on the scanner DAO's Room database, as a coroutine body that returns
 * Unit. It takes the view model's getUnselectedAllItem use case, walks from it to the repository,
 * local source and DAO database, and hands a DocumentQuery built with 13 to Room's
 * DBUtil.performBlocking.
 */
package app.documents5;

import androidx.room.util.DBUtil;

import app.data.db.DocumentQuery;
import app.document.usecase.RepoOpsSixteen;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadPdfListTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentViewModel repository;

    public ReloadPdfListTask(DocumentViewModel documentViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.repository = documentViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ReloadPdfListTask(this.repository, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object continuation2) {
        return ((ReloadPdfListTask) create((CoroutineScope) obj, (Continuation) continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The use case is used here only as a route to the database, through getRepository.
        RepoOpsSixteen repoOps = this.repository.useCases.getUnselectedAllItem();
        DocumentQuery documentQuery = new DocumentQuery(13);
        // writable query run inside a transaction
        DBUtil.performBlocking(repoOps.getRepository().getLocalSource().getScannerDao().database, false, true, documentQuery);
        // performBlocking does the work synchronously on the current thread, so the dispatcher
        // that launches this coroutine decides where the database is touched.
        return Unit.INSTANCE;
    }
}
