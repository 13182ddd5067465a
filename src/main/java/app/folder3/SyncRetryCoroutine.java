/*
 * Runs on each LoadingState value. Only while the fragment reports folder mode as active does it
 * refresh the empty-state display with updateEmptyState; the loading state itself is never read.
 */
package app.folder3;

import app.documents3.LoadingState;

import kotlin.Unit;

public final class SyncRetryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final FolderFragment viewModel;

    public SyncRetryCoroutine(FolderFragment folderFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = folderFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The incoming LoadingState is dropped here, so invokeSuspend works only from the
        // fragment's own state.
        return new SyncRetryCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncRetryCoroutine) create((LoadingState) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FolderFragment folderFragment = this.viewModel;
        // With folder mode inactive, the emission has no effect and Unit is returned.
        if (folderFragment.isFolderModeActive()) {
            folderFragment.updateEmptyState();
        }
        return Unit.INSTANCE;
    }
}
